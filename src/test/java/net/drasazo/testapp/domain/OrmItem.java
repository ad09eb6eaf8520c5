/*
 * Domain with nullable public fields; the three-argument constructor is the one
 * WebRenderController.jsonDomain uses to build a whole record at once.
 */
package net.drasazo.testapp.domain;

import net.drasazo.domains.Domain;

/** Table OrmItem: batches. */
public class OrmItem extends Domain {
	public Integer id;
	public String name;
	public Integer qty;

	public OrmItem() {
	}

	public OrmItem(Integer id, String name, Integer qty) {
		this.id = id;
		this.name = name;
		this.qty = qty;
	}
}
