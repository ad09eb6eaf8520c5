/*
 * Pass-through base listener: it returns field names and values unchanged and forbids no field,
 * leaving only isListen for subclasses to supply.
 */
package net.drasazo.db.orm.listener;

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
