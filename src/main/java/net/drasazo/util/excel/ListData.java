/*
 * Lays a list of objects out as consecutive rows, one object per row, starting at a given row and
 * column. BaseData's addDomainToList fills each row from the named columns and an optional map.
 */
package net.drasazo.util.excel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 列表数据
 * @see SimpleHSSFCellStyle
 */
public class ListData extends BaseData 
{
	//类型集合
    private List datas;
    //列对应domain中的字段
    private String[] columns;
    //列表对应的map
    private Map columnMap;
    
    public ListData(int row, int column, List datas,String[] columns, CellStyle cellStyle) 
    {
    	super(row, column, cellStyle);
    	this.datas = datas;
    	this.columns = columns;
    }
    
    /**
     * 指定列表对应的map
     * @param row
     * @param column
     * @param datas
     * @param columns
     * @param columnMap
     * @param cellStyle
     */
	public ListData(int row, int column, List datas, String[] columns,
			Map columnMap, CellStyle cellStyle)
	{
		this(row,column,datas,columns,cellStyle);
		this.columnMap = columnMap;
	}

	public List getList()
	{
		return datas;
	}

	@Override
	public List<CellData> getCellDatas(List<CellRangeAddress> regions)
	{
		return getCellDatas(regions, null, null);
	}
	
	@Override
	public List<CellData> getCellDatas(List<CellRangeAddress> regions,ExcelFormatListener format, ExcelDataChangeListener dataChanger)
	{
		// The row and column fields move as cells are produced, so getEndRow and getEndColumn are
		// read after this call. Example: start row 3 with two elements fills rows 3 and 4, leaves
		// row at 5, and getEndRow gives 4; an empty list gives 2.
		processRegions(regions);
		int startColumn = column;
		ArrayList<CellData> cellDatas = new ArrayList<CellData>();
		// 遍历集合中对象
		int index = 0;
        for (Object data : datas) 
        {
        	// Each element starts again at the first column.
        	column = startColumn;
        	addDomainToList(regions,cellDatas, columnMap, data, columns,index++,format,dataChanger);
            row += 1;
        }
		return cellDatas;
	}

	/**
	 * One less than the column value left after the last element's pass.
	 */
	@Override
	public int getEndColumn()
	{
		return column - 1;
	}

	@Override
	public int getEndRow()
	{
		return row - 1;
	}
}
