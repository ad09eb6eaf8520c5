package net.drasazo.util.excel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddress;

/** Excel的一个Sheet中的数据数据结合 **/
public class ExcelDatas {
	/**
	 * Placeholder positions for row and column arguments. Items are kept in the order they were
	 * added, and getCellDatas places each item from the end position of the item before it. The
	 * order of the add calls therefore decides the layout.
	 */
	public static final int AUTO = -1;
	public static final int LAST = -2;
	public static final int BASE_LAST = -99999;

	/**
	 * This is null until setColumnWidth is first called. getRowHeightMap and getColumnSelect
	 * behave the same way with their own setters.
	 */
	public HashMap<Integer, Integer> getColumnWidthMap() {
		return columnWidthMap;
	}

	/**
	 * Setting the same column index again replaces its earlier options.
	 */
	public void setColumnSelect(int index, String[] options) {
		if (this.columnSelect == null)
			this.columnSelect = new HashMap<Integer, String[]>();
		columnSelect.put(index, options);
	}

	public void setColumnWidth(int index, int width) {
		if (columnWidthMap == null)
			columnWidthMap = new HashMap<Integer, Integer>();
		columnWidthMap.put(index, width);
	}

	public void setRowHeight(int index, int height) {
		if (rowHeightMap == null)
			rowHeightMap = new HashMap<Integer, Integer>();
		rowHeightMap.put(index, height);
	}

	public String getSheetName() {
		// Falls back to "sheet1" while no name has been set, or after null was set.
		return sheetName == null ? "sheet1" : sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	private List<ExcelDataInterface> exceldatas = new ArrayList<ExcelDataInterface>();
	private ExcelFormatListener format;
	private ExcelDataChangeListener dataChanger;
	private List<CellRangeAddress> regions;
	private String sheetName;
	private HashMap<Integer, Integer> columnWidthMap;
	private HashMap<Integer, Integer> rowHeightMap;
	private HashMap<Integer, String[]> columnSelect;

	/**
	 * Only one format listener is kept, so a later call replaces the earlier one. addDataChanger
	 * behaves the same way.
	 */
	public void addFormatListerner(ExcelFormatListener format) {
		this.format = format;
	}

	public void addRegion(CellRangeAddress region) {
		if (regions == null)
			regions = new ArrayList<CellRangeAddress>();
		regions.add(region);
	}

	/**
	 * This is null until the first addRegion call. The same list is handed to every item in
	 * getCellDatas.
	 */
	public List<CellRangeAddress> getRegions() {
		return regions;
	}

	/**
	 * 添加列表的数据
	 * 
	 * @param row
	 *            起始行,从0开始,如果设为 -1 为自动取之前位置的结束行+1,-2为最后的数据所在的下一行
	 * @param column
	 *            起始列,从0开始,如果设为 -1 为自动取之前位置的结束列+1,-2为第一列
	 * @param datas
	 *            数据的列表
	 * @param columns
	 *            如果是对象列表,设置要映射到哪些属性
	 **/
	public ExcelDatas addObjectList(int row, int column, List datas, String[] columns) {
		return addObjectList(row, column, datas, columns, null);
	}

	/**
	 * 
	 * @param row
	 * @param column
	 * @param columnMap
	 *            当前的Map如果实现了get方法,也可以填充到EXCEL
	 * @param datas 列表中已经存在的数据
	 * @param columns 要从数据中读取哪些列
	 */
	@SuppressWarnings("unchecked")
	public ExcelDatas addObjectList(int row, int column, Map columnMap, List datas, String[] columns) {
		// Here columnMap comes before datas, while the six-argument overload takes datas before
		// columnMap.
		return addObjectList(row, column, datas, columnMap, columns, null);
	}

	/** 添加列表的数据
	 * 
	 * @param row
	 *            起始行,从0开始,如果设为 -1 为自动取之前位置的结束行+1,-2为最后的数据所在的下一行
	 * @param column
	 *            起始列,从0开始,如果设为 -1 为自动取之前位置的结束列+1,-2为第一列
	 * @param datas
	 *            字符串的列表
	 * **/
	public ExcelDatas addStringList(int row, int column, List<String> datas) {
		return addStringList(row, column, datas, null);
	}

	/**
	 * 添加多项数据
	 * 
	 * @param row
	 *            起始行,从0开始,如果设为 -1 为自动取之前位置的结束行+1,-2为最后的数据所在的下一行
	 * @param column
	 *            起始列,从0开始,如果设为 -1 为自动取之前位置的结束列+1,-2为第一列
	 * @param values
	 *            字符串的值
	 **/
	public ExcelDatas addStringArray(int row, int column, String[] values) {
		return addStringArray(row, column, values, null);
	}

	/**
	 * 添加一个对象的数据
	 * 
	 * @param row
	 *            起始行,从0开始,如果设为 -1 为自动取之前位置的结束行+1,-2为最后的数据所在的下一行
	 * @param column
	 *            起始列,从0开始,如果设为 -1 为自动取之前位置的结束列+1,-2为第一列
	 * @param data
	 *            对象
	 * @param columns
	 *            如果是对象列表,设置要映射到哪些属性
	 **/
	public ExcelDatas addObject(int row, int column, Object data, String[] columns) {
		return addObject(row, column, data, columns, null);
	}

	/**
	 * 添加一个对象的数据
	 * 
	 * @param row
	 *            起始行,从0开始,如果设为 -1 为自动取之前位置的结束行+1,-2为最后的数据所在的下一行
	 * @param column
	 *            起始列,从0开始,如果设为 -1 为自动取之前位置的结束列+1,-2为第一列
	 * @param data
	 *            对象
	 * @param columns
	 *            如果是对象列表,设置要映射到哪些属性
	 **/
	public ExcelDatas addObject(int row, int column, Map columnMap, Object data, String[] columns) {
		return addObject(row, column, data, columnMap, columns, null);
	}

	@SuppressWarnings("unchecked")
	private ExcelDatas addObject(int row, int column, Object data, Map columnMap, String[] columns, CellStyle CellStyle) {
		this.exceldatas.add(new ObjectData(row, column, columnMap, data, columns, CellStyle));
		return this;
	}

	/**
	 * 
	 * @param row
	 *            起始行,从0开始,如果设为 -1 为自动取之前位置的结束行+1,-2为最后的数据所在的下一行
	 * @param column
	 *            起始列,从0开始,如果设为 -1 为自动取之前位置的结束列+1,-2为第一列
	 * @param s
	 *            数据
	 */
	public ExcelDatas addString(int row, int column, String s) {
		return addString(row, column, s, null);
	}

	/**
	 * 添加列表的数据
	 * 
	 * @param row
	 *            起始行,从0开始,如果设为 -1 为自动取之前位置的结束行+1,-2为最后的数据所在的下一行
	 * @param column
	 *            起始列,从0开始,如果设为 -1 为自动取之前位置的结束列+1,-2为第一列
	 * @param datas
	 *            数据的列表
	 * @param columns
	 *            如果是对象列表,设置要映射到哪些属性
	 * @param CellStyle
	 *            自定义EXCEL的样式
	 **/
	public ExcelDatas addObjectList(int row, int column, List datas, String[] columns, CellStyle CellStyle) {
		this.exceldatas.add(new ListData(row, column, datas, columns, CellStyle));
		return this;
	}

	@SuppressWarnings("unchecked")
	public ExcelDatas addObjectList(int row, int column, List datas, Map columnMap, String[] columns, CellStyle CellStyle) {
		this.exceldatas.add(new ListData(row, column, datas, columns, columnMap, CellStyle));
		return this;
	}

	/** 添加列表的数据
	 * 
	 * @param row 起始行,从0开始,如果设为 -1 为自动取之前位置的结束行+1,-2为最后的数据所在的下一行
	 * @param column 起始列,从0开始,如果设为 -1 为自动取之前位置的结束列+1,-2为第一列
	 * @param datas 字符串的列表
	 * @param CellStyle 自定义EXCEL的样式
	 **/
	public ExcelDatas addStringList(int row, int column, List<String> datas, CellStyle CellStyle) {
		// datas must not be null. The list is copied into an array here, so later changes to the
		// list are not seen.
		this.exceldatas.add(new ArrayData(row, column, datas.toArray(), CellStyle));
		return this;
	}

	/** 添加列表的数据
	 * 
	 * @param row
	 *            起始行,从0开始,如果设为 -1 为自动取之前位置的结束行+1,-2为最后的数据所在的下一行
	 * @param column
	 *            起始列,从0开始,如果设为 -1 为自动取之前位置的结束列+1,-2为第一列
	 * @param values 字符串的数组
	 * @param CellStyle 自定义EXCEL的样式
	 **/
	public ExcelDatas addStringArray(int row, int column, String[] values, CellStyle CellStyle) {
		this.exceldatas.add(new ArrayData(row, column, values, CellStyle));
		return this;
	}

	/**
	 * 添加一个对象的数据
	 * 
	 * @param row
	 *            起始行,从0开始,如果设为 -1 为自动取之前位置的结束行+1,-2为最后的数据所在的下一行
	 * @param column
	 *            起始列,从0开始,如果设为 -1 为自动取之前位置的结束列+1,-2为第一列
	 * @param data
	 *            对象
	 * @param columns
	 *            如果是对象数据,设置要映射到哪些属性
	 * @param CellStyle
	 *            自定义EXCEL的样式
	 **/
	public ExcelDatas addObject(int row, int column, Object data, String[] columns, CellStyle CellStyle) {
		this.exceldatas.add(new ObjectData(row, column, data, columns, CellStyle));
		return this;
	}

	/** 添加一个单个的字符串
	 * 
	 * @param row 起始行,从0开始,如果设为 -1 为自动取之前位置的结束行+1,-2为最后的数据所在的下一行
	 * @param column 起始列,从0开始,如果设为 -1 为自动取之前位置的结束列+1,-2为第一列
	 * @param s 字符串
	 * @param CellStyle 自定义EXCEL的样式
	 **/
	public ExcelDatas addString(int row, int column, String s, CellStyle CellStyle) {
		// A single string is stored as a one-element array item, so it follows the same placement
		// rules as addStringArray.
		this.exceldatas.add(new ArrayData(row, column, new String[] { s }, CellStyle));
		return this;
	}

	/**
	 * Starts the chain with AUTO for both row and column, so the first item receives AUTO as its
	 * previous end position.
	 */
	public List<CellData> getCellDatas() {
		return getCellDatas(AUTO, AUTO);
	}

	/**
	 * Returns the end column of the last added item only, not the widest one. It returns 0 when
	 * nothing was added, and getEndRow works the same way.
	 */
	public int getEndColumn() {
		if (this.exceldatas == null || this.exceldatas.isEmpty())
			return 0;
		return this.exceldatas.get(this.exceldatas.size() - 1).getEndColumn();
	}

	public int getEndRow() {
		if (this.exceldatas == null || this.exceldatas.isEmpty())
			return 0;
		return this.exceldatas.get(this.exceldatas.size() - 1).getEndRow();
	}

	/**
	 * Every call rewrites the stored items through ReplaceAuto, so the items are changed, not only
	 * read. endRow and endColumn are handed to the first item; each later item gets the ends of
	 * the item before it.
	 */
	public List<CellData> getCellDatas(int endRow, int endColumn) {
		ArrayList<CellData> cellDatas = new ArrayList<CellData>();
		for (ExcelDataInterface inter : this.exceldatas) {
			inter.ReplaceAuto(endRow, endColumn);
			cellDatas.addAll(inter.getCellDatas(this.regions, this.format, this.dataChanger));
			// These are read after this item has been resolved, so the next item is placed
			// relative to its real end rather than to a placeholder.
			endRow = inter.getEndRow();
			endColumn = inter.getEndColumn();
		}
		return cellDatas;
	}

	public void addDataChanger(ExcelDataChangeListener dataChanger) {
		this.dataChanger = dataChanger;
	}

	public HashMap<Integer, Integer> getRowHeightMap() {
		return rowHeightMap;
	}

	public HashMap<Integer, String[]> getColumnSelect() {
		return columnSelect;
	}
}
