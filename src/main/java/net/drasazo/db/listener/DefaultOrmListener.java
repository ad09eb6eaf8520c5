/*
 * Pass-through base listener: field names and values come back unchanged and no field is
 * forbidden, so subclasses need only implement isListen.
 */
package net.drasazo.db.listener;

public abstract class DefaultOrmListener implements OrmListener {

	@Override
	public String changeFieldName(Class clazz, String fieldName) {
		return fieldName;
	}

	@Override
	public Object changeValue(Class clazz, String fieldName, Object obj,
			Object value) {
		return value;
	}

	@Override
	public boolean forbid(Class clazz, String fieldName) {
		return false;
	}

}
