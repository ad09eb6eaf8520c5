package net.drasazo.util.excel;

/**
 * A non-null result overrides the map and bean-property lookup; a Throwable is printed instead.
 */
public interface ExcelDataChangeListener {
	public Object changeValue(String fieldName,Object o,int row,int column);
}
