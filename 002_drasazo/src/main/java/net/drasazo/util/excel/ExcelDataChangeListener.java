package net.drasazo.util.excel;

/**
 * A non-null result overrides the map and bean-property lookup.
 */
public interface ExcelDataChangeListener {
	public Object changeValue(String fieldName,Object o,int row,int column);
}
