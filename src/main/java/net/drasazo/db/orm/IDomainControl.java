/*
 * Resolves the domain name string for a domain class, optionally with an index.
 */
package net.drasazo.db.orm;

import net.drasazo.domains.Domain;

public interface IDomainControl {
	public String getDomainName(Class<? extends Domain> clazz);

	public String getDomainName(Class<? extends Domain> clazz, Integer index);
}
