/*
 * Pairs a domain class with its list of attributes in package-visible fields.
 */
package net.drasazo.db.orm;

import java.util.ArrayList;
import java.util.List;

class DomainBean {
	Class<?> clazz;
	List<Attribute> attributes;

	public DomainBean(Class<?> clazz, ArrayList<Attribute> attributes) {
		this.clazz = clazz;
		this.attributes = attributes;
	}

}
