package net.drasazo.testapp.domain;

import net.drasazo.domains.Domain;

/**
 * A multi-table domain: the underscore makes its tables OrmLog_&lt;id&gt;.
 */
public class OrmLog_M extends Domain {
	public Integer id;
	public String msg;
}
