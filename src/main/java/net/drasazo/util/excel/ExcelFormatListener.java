package net.drasazo.util.excel;

/**
 * Return null to keep the value.
 */
public interface ExcelFormatListener {
	public Object changeValue(String fieldName,Object value,int row,int column);
}
