/*
 * A block of cells that, once placed, produces its CellData list and reports the row and column
 * where it ends. ReplaceAuto turns position markers into real coordinates based on where an
 * earlier block ends.
 */
package net.drasazo.util.excel;

import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddress;

public interface ExcelDataInterface {
    public static final int AUTO = -1;
    public static final int LAST = -2;
    /**
     * A row or column within 1000 of this value is read as an offset from the previous end cell.
     */
    public static final int BASE_LAST = -99999;
	public abstract List<CellData> getCellDatas(List<CellRangeAddress> regions);
	public abstract List<CellData> getCellDatas(List<CellRangeAddress> regions,ExcelFormatListener format,ExcelDataChangeListener dataChanger);
	public abstract int getEndRow();
	public abstract int getEndColumn();
	void ReplaceAuto(int row, int column);
	public abstract CellStyle getCellStyle();
}
