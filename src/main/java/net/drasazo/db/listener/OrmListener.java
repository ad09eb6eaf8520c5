/*
 * Contract for a listener that claims classes through isListen, then may rename their fields,
 * convert field values, or forbid fields.
 */
package net.drasazo.db.listener;

public interface OrmListener {
	public static final String RESULT_NO_CHANGE = "RESULT_NO_CHANGE";

	public boolean isListen(Class clazz);

	public String changeFieldName(Class clazz, String fieldName);

	public Object changeValue(Class clazz, String fieldName, Object obj,
			Object value);

	public boolean forbid(Class clazz, String fieldName);

}
