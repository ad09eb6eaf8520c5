package net.drasazo.util.excel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 对象数据
 *  与列表数据不同，对象数据的结束行固定为开始行，结束列由具体情况决定
 *  @see SimpleHSSFCellStyle
 */
public class ObjectData extends BaseData 
{
	//对象
    private Object data;
    //列对应对象字段名
    private String[] columns;
    //对象对应map
    private Map columnMap;
    
    /**
     * 
     * @param row 开始行
     * @param column 开始列
     * @param data 对象 
     * @param columns 列集合 
     * @param cellStyle 样式
     */
    public ObjectData(int row, int column, Object data,String[] columns, CellStyle cellStyle) 
    {
    	super(row, column, cellStyle);
    	this.data = data;
    	this.columns = columns;
    }

    /**
     * 指定对象对应的map
     * @param row
     * @param column
     * @param data
     * @param columns
     * @param columnMap
     * @param cellStyle
     */
	public ObjectData(int row, int column,Map columnMap, Object data,
			String[] columns, CellStyle cellStyle)
	{
		this(row,column,data,columns,cellStyle);
		this.columnMap = columnMap;
	}
	
	@Override
	public List<CellData> getCellDatas(List<CellRangeAddress> regions, ExcelFormatListener format, ExcelDataChangeListener dataChanger)
	{
		ArrayList<CellData> cellDatas = new ArrayList<CellData>();
        // The whole object fills the start row, always with index 0.
        addDomainToList(regions,cellDatas,columnMap,data,columns,0,format,dataChanger);
		return cellDatas;
	}

	@Override
	public List<CellData> getCellDatas(List<CellRangeAddress> regions)
	{
		return getCellDatas(regions,null,null);
	}

	@Override
	public int getEndColumn()
	{
		return column-1;
	}

	@Override
	public int getEndRow()
	{
		// The row is never advanced, so the end row is the start row.
		return row;
	}

}
