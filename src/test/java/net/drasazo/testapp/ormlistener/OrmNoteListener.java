/*
 * ORM listener that applies only to OrmNote. It maps the caption field onto the title column and
 * adds "!" to the caption value, so a title of "Hi" comes back as a caption of "Hi!". All other
 * fields pass through unchanged.
 */
package net.drasazo.testapp.ormlistener;

import net.drasazo.db.orm.listener.DefaultOrmListener;
import net.drasazo.testapp.domain.OrmNote;

/** Reads OrmNote's caption attribute from the title column, marked with "!". */
public class OrmNoteListener extends DefaultOrmListener {

	public boolean isListen(Class clazz) {
		return clazz == OrmNote.class;
	}

	@Override
	public String changeFieldName(Class clazz, String fieldName) {
		return "caption".equals(fieldName) ? "title" : fieldName;
	}

	@Override
	public Object changeValue(Class clazz, String fieldName, Object obj, Object value) {
		return "caption".equals(fieldName) ? value + "!" : value;
	}
}
