package net.drasazo.util.excel;

import java.util.List;
import java.util.Map;

import net.drasazo.util.BeanUtil;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddress;

public abstract class BaseData implements ExcelDataInterface{
	
	protected int row;
	protected int column;
	protected CellStyle CellStyle;
	private final int givenRow;
	private final int givenColumn;

	/**
	 * Resolves AUTO, LAST and offset markers against the previous block's end cell. AUTO is one
	 * past it and LAST is the same row or column. A value within 1000 of BASE_LAST is an offset:
	 * with end row 5, BASE_LAST+3 gives 8 and BASE_LAST-1 gives 4. Other values stay absolute.
	 * Each call starts again from the row and column given, so a second render matches the first.
	 */
	@Override
	public void ReplaceAuto(int row, int column) {
		this.row = givenRow;
		this.column = givenColumn;
		switch(this.row){
		case ExcelDataInterface.AUTO:
			this.row = row+1;
			break;
		case ExcelDataInterface.LAST:
			this.row = row;
		default:
			if(Math.abs(this.row-ExcelDataInterface.BASE_LAST)<=1000)
				this.row = row+(this.row-ExcelDataInterface.BASE_LAST);
		}
		switch(this.column){
		case ExcelDataInterface.AUTO:
			this.column = column+1;
			break;
		case ExcelDataInterface.LAST:
			this.column = column;
			break;
		default:
			if(Math.abs(this.column-ExcelDataInterface.BASE_LAST)<=1000)
				this.column = column+(this.column-ExcelDataInterface.BASE_LAST);
		}
	}
	
	public BaseData(int row,int column,CellStyle cellStyle){
		this.row = this.givenRow = row;
		this.column = this.givenColumn = column;
		this.CellStyle = cellStyle;
	}
	
	public CellStyle getCellStyle(){
		return CellStyle;
	}
	
	protected void processRegions(List<CellRangeAddress> regions) {
		if(regions==null)return;
		for(CellRangeAddress region:regions){
			processRegion(region);
		}
	}

	/**
	 * Inside a merged region, every cell but its top-left is moved to the column after the region.
	 */
	private void processRegion(CellRangeAddress region) {
		if(region==null)return ;
		if(row==region.getFirstRow()&&column==region.getFirstColumn())return;
		if(row>=region.getFirstRow()&&row<=region.getLastRow()&&
				column>=region.getFirstColumn()&&column<=region.getLastColumn()){
			column=region.getLastColumn()+1;
		}
	}

	/**
	 * A null result keeps the value; a Throwable result is printed and the value kept.
	 */
	protected Object changeValueIfNecessary(String fieldName,Object value,ExcelFormatListener format) {
		if(format!=null){
			Object result = format.changeValue(fieldName, value, row,column);
			if(result!=null){
				if(result instanceof Throwable)((Throwable) result).printStackTrace();
				else value = result;
			}
		}
		return value;
	}

	/**
	 * Each field is looked up in order: data changer, then columnMap, then the bean property. A
	 * List or array in columnMap is read at index; any other entry is used whole.
	 */
	protected void addDomainToList(List<CellRangeAddress> regions,List<CellData> cellDatas, Map columnMap,Object data, String[] columns,int index,ExcelFormatListener format, ExcelDataChangeListener dataChanger) {
		Object value = null;
		// fails fast on null data
		data.getClass();
		for(String fieldName:columns){
			value = changeDataIfNecessary(fieldName, data, dataChanger);
			if(value==null&&columnMap!=null){
				value = columnMap.get(fieldName);
				if(value!=null){
					if(value instanceof List){
						value = ((List)value).get(index);
					}
					else if(value instanceof Object[]){
						value = ((Object[])value)[index];
					}
				}
			}
		    if (value == null) value = BeanUtil.getSimpleProperty(data, fieldName);
			processRegions(regions);
			value = changeValueIfNecessary(fieldName,value, format);
			cellDatas.add(new CellData(row, column ++, value==null?"":value.toString(),getCellStyle()));
		}
	}

	private Object changeDataIfNecessary(String fieldName,Object data, ExcelDataChangeListener dataChanger) {
		Object result = null;
		if(dataChanger!=null){
		   result = dataChanger.changeValue(fieldName, data, row,column);
		   if(result!=null&&result instanceof Throwable){((Throwable) result).printStackTrace();result=null;}
		}
		return result;
	}
}
