package net.drasazo.testapp.domain;

import net.drasazo.domains.Domain;

/** Table OrmNote: read through OrmNoteListener. */
public class OrmNote extends Domain {
	public Integer id;
	public String title;
	public String caption;
}
