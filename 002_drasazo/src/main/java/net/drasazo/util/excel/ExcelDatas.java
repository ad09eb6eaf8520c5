package net.drasazo.util.excel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Holds blocks in insertion order; each block's AUTO, LAST and offset positions resolve against
 * the end cell of the block before it.
 */
public class ExcelDatas {
    /**
     * Same values as ExcelDataInterface, which BaseData checks against.
     */
    public static final int AUTO = -1;
    public static final int LAST = -2;
    public static final int BASE_LAST = -99999;

	/**
	 * Null until setColumnWidth is first called; the row height map likewise waits for
	 * setRowHeight.
	 */
	public HashMap<Integer, Integer> getColumnWidthMap() {
		return columnWidthMap;
	}
	public void setColumnWidth(int index,int width){
		if(columnWidthMap==null)columnWidthMap=new HashMap<Integer, Integer>();
		this.columnWidthMap.put(index, width);
	}
	public void setRowHeight(int index,int height){
		if(rowHeightMap==null)this.rowHeightMap = new HashMap<Integer, Integer>();
		this.rowHeightMap.put(index, height);
	}
	public String getSheetName() {
		return sheetName==null?"sheet1":sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	private List<ExcelDataInterface> exceldatas = new ArrayList<ExcelDataInterface>();
	private ExcelFormatListener format;
	private ExcelDataChangeListener dataChanger;
	/**
	 * Stays null until addRegion; region handling is skipped while it is null.
	 */
	private List<CellRangeAddress> regions;
	private String sheetName;
	private HashMap<Integer,Integer> columnWidthMap;
	private HashMap<Integer,Integer> rowHeightMap;
	
	/**
	 * Replaces any listener set before; only one is kept.
	 */
	public void addFormatListerner(ExcelFormatListener l) {
		this.format = l;
	}

	public void addRegion(CellRangeAddress region){
		if(regions==null)regions = new ArrayList<CellRangeAddress>();
		regions.add(region);
	}
	
	public List<CellRangeAddress> getRegions(){
		return this.regions;
	}
	
	public ExcelDatas addObjectList(int row,int column,List datas,String[] columns){
		return addObjectList(row,column,datas,columns,null);	
	}
	
	public ExcelDatas addObjectList(int row,int column,Map columnMap, List datas,String[] columns) {
		return addObjectList(row,column,datas,columnMap,columns, null);
	}
	
	public ExcelDatas addStringList(int row, int column,
			List<String> datas) {
		return addStringList(row, column, datas, null);
	}

	public ExcelDatas addStringArray(int row, int column,
			String[] values) {
		return addStringArray(row, column, values, null);
	}
	
	public ExcelDatas addObject(int row,int column,Object data,String[] columns){
		return addObject(row,column,data,columns,null);
	}

	public ExcelDatas addObject(int row, int column,Map columnMap, Object data, String[] columns) {
		return addObject(row, column, data, columnMap, columns, null);
	}
	
	private ExcelDatas addObject(int row, int column,Object data, Map columnMap,String[] columns, CellStyle cellStyle) {
		exceldatas.add(new ObjectData(row, column, columnMap, data, columns, cellStyle));
		return this;
	}

	public ExcelDatas addString(int row, int column, String s) {
		return addString(row, column, s, null);
	}
	
	public ExcelDatas addObjectList(int row,int column,List datas,String[] columns,CellStyle cellStyle){
		exceldatas.add(new ListData(row,column,datas,columns,cellStyle));
		return this;
	}

	public ExcelDatas addObjectList(int row, int column, List datas,Map columnMap, String[] columns, CellStyle cellStyle) {
		exceldatas.add(new ListData(row,column,datas,columns,columnMap,cellStyle));
		return this;
	}
	
	public ExcelDatas addStringList(int row, int column,
			List<String> datas, CellStyle cellStyle) {
		// toArray copies the list now, so later changes to it are not seen.
		exceldatas.add(new ArrayData(row,column,datas.toArray(),cellStyle));
		return this;
	}
	
	public ExcelDatas addStringArray(int row, int column,
			String[] values, CellStyle cellStyle) {
		exceldatas.add(new ArrayData(row,column,values,cellStyle));
		return this;
	}

	public ExcelDatas addObject(int row,int column,Object data,String[] columns,CellStyle cellStyle){
		exceldatas.add(new ObjectData(row,column,data,columns,cellStyle));
		return this;
	}

	public ExcelDatas addString(int row, int column, String s,
			CellStyle cellStyle) {
		exceldatas.add(new ArrayData(row, column, new String[]{s}, cellStyle));
		return this;
	}

	public List<CellData> getCellDatas(){
		// Starting from AUTO, AUTO makes a first AUTO row or column resolve to 0.
		return getCellDatas(AUTO,AUTO);
	}

	public int getEndColumn() {
		// Taken from the last block; before getCellDatas it may still hold an AUTO or LAST marker.
		if(exceldatas==null||exceldatas.isEmpty())return 0;
		return exceldatas.get(exceldatas.size()-1).getEndColumn();
	}

	public int getEndRow() {
		if(exceldatas==null||exceldatas.isEmpty())return 0;
		return exceldatas.get(exceldatas.size()-1).getEndRow();
	}
	
	public List<CellData> getCellDatas(int endRow,int endColumn){
		ArrayList<CellData> cellDatas = new ArrayList<CellData>();
		for(ExcelDataInterface inter:exceldatas){
			// ReplaceAuto rewrites the block's own row and column, and rendering advances its
			// column, so a later call starts from those values. Example: (AUTO, AUTO) with three
			// strings fills row 0, columns 0 to 2; a following (LAST, AUTO) starts at row 0,
			// column 3.
			inter.ReplaceAuto(endRow,endColumn);
			cellDatas.addAll(inter.getCellDatas(regions,format,dataChanger));
			endRow = inter.getEndRow();
			endColumn = inter.getEndColumn();
		}
		return cellDatas;
	}

	public void addDataChanger(ExcelDataChangeListener l) {
		this.dataChanger = l;
	}
	
	public HashMap<Integer,Integer> getRowHeightMap(){
		return rowHeightMap;
	}
}
