/*
 * Holds one cell's row, column, text and style. Its fields are set only in the constructor, which
 * makes it read-only after creation.
 */
package net.drasazo.util.excel;

import org.apache.poi.ss.usermodel.CellStyle;

/**
 * 一个单元格的数据：所在行、列、值和样式
 */
public class CellData {

	private int row;
	private int column;
	private String data;
	private CellStyle cellStyle;

	public CellData(int row, int column, String data, CellStyle cellStyle) {
		this.row = row;
		this.column = column;
		this.data = data;
		this.cellStyle = cellStyle;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public String getData() {
		return data;
	}

	public CellStyle getCellStyle() {
		return cellStyle;
	}
}
