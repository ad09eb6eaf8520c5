/*
 * Contract for a listener that claims classes via isListen and can rename their fields, replace
 * field values, or forbid fields outright.
 */
package net.drasazo.db.orm.listener;

public interface OrmListener {
	public static final String RESULT_NO_CHANGE = "RESULT_NO_CHANGE";

	public boolean isListen(Class clazz);

	public String changeFieldName(Class clazz, String fieldName);

	public Object changeValue(Class clazz, String fieldName, Object obj,
			Object value);

	public boolean forbid(Class clazz, String fieldName);

}
