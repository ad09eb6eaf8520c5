package net.drasazo.util.excel;

/**
 * column is the field name; return null to keep the value.
 */
public interface ExcelFormatListener {
	public Object changeValue(String column,Object value,int row,int column1);
}
