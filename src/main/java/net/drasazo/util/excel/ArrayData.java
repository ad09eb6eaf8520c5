/*
 * Writes the values in order across a single row, one cell per value, starting at the resolved row
 * and column. Cells covered by a merged region are skipped, and the column advances with each
 * cell. So the end row is the start row, and the end column is one before the column where the
 * next cell would go.
 */
package net.drasazo.util.excel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddress;

public class ArrayData extends BaseData{
	
	private Object[] values;

	public ArrayData(int row, int column, Object[] values,CellStyle cellStyle) {
		super(row, column,cellStyle);
		this.values = values;
	}
	
	public Object[]getValues(){
		return this.values;
	}

	@Override
	public List<CellData> getCellDatas(List<CellRangeAddress> regions) {
		return getCellDatas(regions,null,null);
	}
	
	@Override
	public List<CellData> getCellDatas(List<CellRangeAddress> regions,ExcelFormatListener format, ExcelDataChangeListener dataChanger) {
		ArrayList<CellData> cellDatas = new ArrayList<CellData>();
		for(Object value:values){
			processRegions(regions);
			// The format listener gets the value's text as its field name, or "null" for a null
			// value; a null value itself is passed on as "".
			value = changeValueIfNecessary(value==null?"null":value.toString(),value==null?"":value, format);
			cellDatas.add(new CellData(row, column ++, value==null?"":value.toString(),getCellStyle()));
		}
		return cellDatas;
	}

	@Override
	public int getEndColumn() {
		// This is only valid after getCellDatas. For example, values {"a", null} starting at
		// column 2 fill columns 2 and 3, and this returns 3.
		return column-1;
	}

	@Override
	public int getEndRow() {
		return row;
	}
}
