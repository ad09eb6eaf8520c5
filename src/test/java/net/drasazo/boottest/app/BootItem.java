/*
 * A domain bean with an Integer id and a name; services insert, read, modify and delete it, and
 * addItem builds it through the name constructor.
 */
package net.drasazo.boottest.app;

import org.springframework.stereotype.Component;

import net.drasazo.domains.Domain;

/** A single-table domain bean: table BootItem. */
@Component
public class BootItem extends Domain {
	private Integer id;
	private String name;

	public BootItem() {
	}

	public BootItem(String name) {
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
