/*
 * Moves data between Apache POI .xls workbooks and Java objects. Import reads the first sheet row
 * by row: getListFromExcel walks rows and columns, and setValueToDomain turns each cell into a
 * string, boolean or map value, lets an optional listener replace it, and writes it to the named
 * field. Export goes through fillSheet, or exportExcelWithHead for a template. These add merged
 * regions, drop-down validation, column widths and row heights, and then fillDatas writes the
 * styled cells. The workbook is then serialized through an in-memory buffer. The addPicture
 * overloads embed images anchored between two cells.
 */
package net.drasazo.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.drasazo.converter.TypeConverter;
import net.drasazo.converter.TypeMismatchException;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.util.excel.CellData;
import net.drasazo.util.excel.ExcelDatas;
import net.drasazo.util.excel.ExcelFormatListener;
import net.drasazo.util.excel.NullCellException;
import net.drasazo.util.excel.SimpleHSSFCellStyle;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * 
 * Excel 操作工具类，提供 读取/导出 Excel 功能
 * 
 */
public class ExcelUtil {

	/**
	 * 为指定单元格添加样式，对CellStyle 做了扩展，使得能方便的同时实现单元格的字体和单元格本身的样式
	 * @param wb 工作簿
	 * @param cell 单元格
	 * @param cellStyle 需要添加的样式
	 */
	private static void addStyle(HSSFWorkbook wb, HSSFCell cell, CellStyle cellStyle){
		// A null style leaves the cell's current style unchanged.
		if( cellStyle == null ){
			return;
		}
		// A SimpleHSSFCellStyle adds a font and cell style to the workbook once, on its first cell
		// there; later cells of that workbook share them.
		if( cellStyle instanceof SimpleHSSFCellStyle ) {
			SimpleHSSFCellStyle style = (SimpleHSSFCellStyle)cellStyle;
			
			// The binding is checked per workbook, so using one SimpleHSSFCellStyle in two
			// workbooks in turn creates a new font and style each time it switches.
			if( style.getWorkbook() != wb ){
				HSSFCellStyle hstyle = wb.createCellStyle();
				HSSFFont font = wb.createFont();
				
				style.copyPropertiesToFont(font);
				style.copyPropertiesToStyle(hstyle);
				style.setWorkbook(wb);
			}
			
			cell.setCellStyle(style.getStyle());
			
		}else{
			cell.setCellStyle(cellStyle);
		}
	}
	
	
	/**
	 * 将 HSSFWorkbook 转化为 InputStream
	 * @param workbook
	 * @return
	 */
	public static InputStream getWorkbookInputStream(HSSFWorkbook workbook){
		// The whole workbook is buffered in memory. On an IOException the trace is printed and
		// whatever bytes were written are returned.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			workbook.write(os);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte []content = os.toByteArray();
		return new ByteArrayInputStream(content);
	}
	
	/**
	 * 根据文件路径读取 Excel 文件 转化为流
	 * @param filePath
	 * @return
	 */
	public static InputStream getExcelStream(String filePath){
		
		// The caller owns the returned stream; exportExcelWithHead closes it after parsing.
		File f = new File(filePath);
		FileInputStream fis = null;
		try {
			// Throws when the file cannot be opened.
			fis = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
		
		return fis;
	}
	
	
	/**
	 * Instance overload that delegates to the static reader with no listener.
	 */
	public <T> List<T> getListFromExcel(String path,Class<? extends T> clazz,String[] columns, boolean[] notNull, int startRow) throws Throwable{
		return getListFromExcel(path, clazz, columns, notNull, startRow, null);
	}
	
	/**
	 * 将excel中每个单元格的数据填入模型
	 * @return 必填单元格为空时返回 true
	 */
	@SuppressWarnings("unchecked")
	private static boolean setValueToDomain(Class clazz, Object object, String fieldName, HSSFCell cell,TypeConverter typeConverter, boolean notNull, int currentRow, int currentCol, ExcelFormatListener listener)throws Throwable {
		// Returns true only when a required cell is missing, blank or an empty trimmed string; in
		// every other case it returns false after any field update.
		boolean isNull = true;
		boolean noNull = false;
		Object value = null;

		// A dotted name such as "extra.color" selects the field "extra", and for a Map field the
		// key "color".
		Field field = clazz.getDeclaredField( fieldName.contains(".") ? fieldName.split("\\.")[0] : fieldName );
		
		/** 最多保留3位小数 */
		DecimalFormat df = new DecimalFormat("#.###");

		/** 是否需要验证 */
		if( cell == null ){
			// An optional missing or blank cell leaves value null, so the field stays unset unless
			// the listener supplies a value.
			if( notNull ){
				return true;
			}
		} else if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
			if( notNull ){
				return true;
			}
		} else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
			value = cell.getStringCellValue().trim();
			if(  (value == null || value.equals("")) && notNull ){
				return true;
			}
		} else if( cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN ){
			value = cell.getBooleanCellValue();
		} else if( cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC && HSSFDateUtil.isCellDateFormatted(cell) ){
			// Date-formatted numeric cells become text such as "2020-01-31 08:00:00" before type
			// conversion.
			value = DateUtil.format( HSSFDateUtil.getJavaDate(cell.getNumericCellValue()), "yyyy-MM-dd HH:mm:ss");
		} else if ((cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC)) {
			// The "#.###" pattern keeps at most three decimals and drops trailing zeros: 3.14159
			// gives "3.142" and 7.0 gives "7".
			value = df.format(cell.getNumericCellValue());
		} else {
			// Formula cells and any other cell type stop the whole import.
			throw new Throwable("Excel文件中包含公式信息或者宏病毒感染，请重试！");
		}
		
		// 交由监听器转换单元格的值，监听器返回 Throwable 时直接抛出
		if( listener != null ){
			// The listener sees the value, which may be null. A null return keeps the value, a
			// Throwable return is thrown, and anything else replaces the value.
			Object tmp = listener.changeValue(fieldName, value, currentRow, currentCol);
			if( tmp != null ){
				if( tmp instanceof Throwable ){
					throw (Throwable)tmp;
				} 
				value = tmp;
			}
		}
		
		
		// A null value leaves the field untouched and still counts as filled.
		if( value == null ){
			return false;
		}
		
		// 考虑到 Map 的情况
		if( value == null ){
			return false;
		}
		Class type = field.getType();
		// The Map read from the field must already be non-null, because the value is put into it
		// under the part after the dot.
		if( type ==  Map.class || type == HashMap.class ){
			field.setAccessible(true);
			Map map = (Map)field.get(object);
			map.put(fieldName.split("\\.")[1], value);
		} else {
			// A TypeMismatchException from the converter is turned by getListFromExcel into a
			// format error that names the row and column.
			value = typeConverter.converter(new Object[]{value}, field.getType());
			BeanUtil.setValueByMethod(object, field, value);
		}
		return noNull;
	}

	
	public static InputStream exportExcel(ExcelDatas excelDatas){
		// Fills a fresh workbook with one sheet and returns it as a stream.
		return getWorkbookInputStream(fillSheet(new HSSFWorkbook(), excelDatas) );
	}
	
	/**
	 * 导出 Excel 文件
	 * @param workbook
	 * @return
	 */
	public static InputStream exportExcel(HSSFWorkbook workbook){
		
		return getWorkbookInputStream(workbook) ;
	}
	
	
	/**
	 * 
	 * 创建/填写指定表单
	 * 
	 * @param workbook
	 * @param excelDatas
	 */
	public static HSSFWorkbook fillSheet(HSSFWorkbook workbook, ExcelDatas excelDatas){
		
		// An existing sheet with the same name is reused, so the cells are written into it rather
		// than into a new sheet.
		HSSFSheet sheet = workbook.getSheet(excelDatas.getSheetName());
		if( sheet == null ){
			sheet = workbook.createSheet(excelDatas.getSheetName());
		}
		
		/** 生成需要合并的表单 */
		List<CellRangeAddress> regions = excelDatas.getRegions();
		if( regions != null && regions.size() > 0 ){
			for(CellRangeAddress region : regions) {
				sheet.addMergedRegion(region);
			} 
		}
		// Validation, widths and heights come before the data. A row created here for its height
		// is found and reused by fillDatas.
		processColumnSelect(sheet, excelDatas);
		processColumnWidth(sheet, excelDatas);
		processRowHeight(sheet, excelDatas);
		
		fillDatas(workbook, sheet, excelDatas);
		
		return workbook;
	}
	
	/**
	 * 处理列数据填充，这里数据的下拉列表会被坐标覆盖（行列同样位置的）
	 * @param sheet
	 * @param excelDatas
	 */
	private static void processColumnSelect(HSSFSheet sheet, ExcelDatas excelDatas){
		// A null map adds no drop-down lists.
		if(excelDatas.getColumnSelect() == null){
			return;
		}
		
		DataValidationHelper helper = sheet.getDataValidationHelper();
		Set<Integer> indexs = excelDatas.getColumnSelect().keySet();
		for(Integer index : indexs){
			// The list covers rows 1 to 65535 of the column, which is every row but the first up
			// to the .xls limit.
			CellRangeAddressList addressList = new CellRangeAddressList(1, 65535, index, index); 
			DataValidationConstraint constraint = helper.createExplicitListConstraint(excelDatas.getColumnSelect().get(index));
			
			DataValidation dataValidation = helper.createValidation(constraint, addressList);
			dataValidation.setSuppressDropDownArrow(false);
			dataValidation.setEmptyCellAllowed(true);
			dataValidation.setShowPromptBox(true);
			dataValidation.createPromptBox("提示", "只能选择下拉框内的选项");
			sheet.addValidationData(dataValidation);
		}
	}
	
	/**
	 * 处理数据填充
	 * @param workbook 工作簿
	 * @param sheet 单元表
	 * @param excelDatas  Excel数据
	 */
	private static void fillDatas(HSSFWorkbook workbook, HSSFSheet sheet, ExcelDatas excelDatas){
		// Starting at -1 makes the first cell look up its row. Later cells reuse the current row
		// object while consecutive cells share a row number.
		int rowIndex = -1;
		HSSFRow row = null;
		HSSFCell cell= null;
		
		// The index of the last row, -1 on a fresh sheet, and the index of the last cell of that
		// row are passed to ExcelDatas to position the cells, also past gaps in a template.
		int sheetLastRows = sheet.getPhysicalNumberOfRows() == 0 ? -1 : sheet.getLastRowNum();
		// On a fresh sheet getRow(-1) finds nothing, so the last column also becomes -1.
		HSSFRow tempRow = sheet.getRow(sheetLastRows);
		// getLastCellNum is one past the last cell, or -1 for an empty row: cells 0 to 4 give 4,
		// and an empty row is clamped to 0 and gives -1.
		int sheetLastColumn = tempRow == null ? -1 : (Math.max(tempRow.getLastCellNum(), 0) - 1);
		List<CellData> cellDatas = excelDatas.getCellDatas(sheetLastRows, sheetLastColumn);
		for( CellData cellData : cellDatas){
			if( cellData.getRow() != rowIndex ){
				rowIndex = cellData.getRow();
				row = sheet.getRow(rowIndex);
				if( row == null  ){
					row = sheet.createRow(rowIndex);
				}
			}
			
			cell = row.getCell(cellData.getColumn());
			if( cell == null ){
				cell = row.createCell(cellData.getColumn());
			}
			
			addStyle(workbook,cell, cellData.getCellStyle());
			
			/** 特别处理数字 **/
			if( cellData.getData().length() < 11 && NumberUtil.isDouble(cellData.getData()) ){
				cell.setCellType(CellType.NUMERIC);
				if( NumberUtil.isInt(cellData.getData()) ){
					cell.setCellValue(NumberUtil.getInt(cellData.getData()));
				} else {
					cell.setCellValue(NumberUtil.getDouble(cellData.getData()));
				}
			} else {
				cell.setCellValue(cellData.getData());
			}
		}
	}
	
	/**
	 * 导出带有标题头的Excel 文件
	 * @param is  标题模板的输入流
	 * @param excelDatas Excel 数据
	 * @return
	 */
	public static InputStream exportExcelWithHead(InputStream is,ExcelDatas excelDatas){
		// The template stream is closed in the finally block even when parsing fails.
		HSSFWorkbook workBook = null;
		
		try {
			workBook = new HSSFWorkbook(is);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if(is != null ){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Data always goes on the first sheet, whatever sheet name excelDatas holds. No drop-down
		// validation is added on this path.
		HSSFSheet sheet = workBook.getSheetAt(0);
		
		
		
		/** 生成需要合并的表单 */
		List<CellRangeAddress> regions = excelDatas == null ? null : excelDatas.getRegions();
		if( regions != null && regions.size() > 0 ){
			for(CellRangeAddress region : regions) {
				sheet.addMergedRegion(region);
			} 
		}

		processColumnWidth(sheet, excelDatas);
		processRowHeight(sheet, excelDatas);
		// A null excelDatas just re-serializes the template unchanged.
		if(excelDatas != null){
			fillDatas(workBook, sheet, excelDatas);
		}
		
		return getWorkbookInputStream(workBook);
	}
	
	/**
	 * 处理列宽度
	 * @param sheet
	 * @param excelDatas
	 */
	private static void processColumnWidth(HSSFSheet sheet, ExcelDatas excelDatas){
		if(excelDatas == null){
			return;
		}
		if(excelDatas.getColumnWidthMap() == null){
			return;
		}
		Set<Map.Entry<Integer, Integer>> set = excelDatas.getColumnWidthMap().entrySet();
		Iterator<Map.Entry<Integer, Integer>> iter = set.iterator();
		while(iter.hasNext()){
			Map.Entry<Integer, Integer> entry = iter.next();
			// -1 means fit the column to its contents. Other widths are in 1/256 of a character,
			// so 20 * 256 is about 20 characters.
			if(entry.getValue() == -1){
				sheet.autoSizeColumn(entry.getKey());
			}else{
				sheet.setColumnWidth(entry.getKey(), entry.getValue());
			}
		}
	}
	
	/**
	 * 处理行的高度
	 * @param sheet
	 * @param excelDatas
	 */
	private static void processRowHeight(HSSFSheet sheet, ExcelDatas excelDatas){
		if(excelDatas == null){
			return;
		}
		if(excelDatas.getRowHeightMap() == null){
			return;
		}
		Set<Map.Entry<Integer, Integer>> set = excelDatas.getRowHeightMap().entrySet();
		Iterator<Map.Entry<Integer, Integer>> iter = set.iterator();
		while(iter.hasNext()){
			Map.Entry<Integer, Integer> entry = iter.next();
			if(entry != null){
				// Heights may target rows that do not exist yet, so the row is created here.
				HSSFRow row = sheet.getRow(entry.getKey());
				if(row == null){
					row = sheet.createRow(entry.getKey());
				}
				// The height is narrowed to a short, so values above 32767 wrap around.
				row.setHeight(entry.getValue().shortValue());
			}
		}
	}
	
	/**
	 * 导出带有标题头的Excel 文件
	 * @param headPath  标题路径
	 * @param excelDatas Excel 数据
	 * @return
	 */
	public static InputStream exportExcelWithHead(String headPath,ExcelDatas excelDatas){	
		// A missing template file raises a RuntimeException from getExcelStream.
		return exportExcelWithHead( getExcelStream(headPath), excelDatas);
	}
	
	/**
	 * 把excel中第一个工作表的数据填充到实体类中
	 * @param path   文件路径
	 * @param clazz  返回的数据类型
	 * @param columns excel中各列依次对应的模型属性名
	 * @param notNull 指明了excel中对应列是否允许为空
	 * @param startRow 从第几行开始读数据（从 0 开始计数）
	 * @param listener 监听器
	 * @return
	 * @throws Throwable 
	 */
	public static <T> List<T> getListFromExcel(String path,Class<? extends T> clazz,
			String[] columns, boolean[] notNull, int startRow,ExcelFormatListener listener) throws Throwable{	
		
		List<T> list = new ArrayList<T>();
		// The shared TypeConverter is taken from the application context once per import.
		TypeConverter typeConverter = ApplicationContext.get(TypeConverter.class);
		HSSFCell currentCell = null;
		int currentRow = 0;
		int currentCol = 0;
		FileInputStream fis = null;
		
		try{
			fis = new FileInputStream(path);
			POIFSFileSystem fs = new POIFSFileSystem(fis);
			HSSFWorkbook workBook = new HSSFWorkbook(fs);
			HSSFSheet sheet = workBook.getSheetAt(0);
			
			int rows = sheet.getLastRowNum();
			List<NullCellException> exceptions = new ArrayList<NullCellException>();
			// When the last row index is below startRow, the empty list is returned.
			if(rows >= startRow){
				sheet.getMargin(HSSFSheet.TopMargin);
				for(int j = startRow ;j <= rows;j++){	
					currentRow = j;
					// Each row gets a new instance, so clazz needs an accessible no-argument
					// constructor.
					T domain = clazz.newInstance();
					boolean haveData = false;
					// Rows that were never created in the file are skipped without any check.
					HSSFRow row = sheet.getRow(j);					
					if(row != null){
						// columns[k] maps to column k, so notNull must be at least as long as
						// columns.
						for(short k=0 ;k < columns.length;k++){
							currentCol = k;
							currentCell = row.getCell(currentCol);
							
							// A row counts as data if any mapped cell is non-blank; a text cell
							// holding only spaces counts.
							if(currentCell != null && currentCell.getCellType() != HSSFCell.CELL_TYPE_BLANK){
								haveData = true;
							}
							
							boolean isNull = setValueToDomain(clazz, domain, columns[currentCol], currentCell, typeConverter, notNull[currentCol], currentRow, currentCol, listener);
							if(isNull){
								exceptions.add(new NullCellException("导入Excel格式错误：第"+(currentRow+1)+"行第"+(currentCol+1)+"列不能为空！"));
							}
						}
						// 整行为空时忽略该行
						if(!haveData){
							exceptions.clear();
							haveData = false;
						}else{
							// The first missing required cell aborts the import. For row index 4
							// and column index 2 the message reports row 5, column 3.
							if(exceptions.size() > 0){
								throw exceptions.get(0);
							}
							list.add(domain);
						}
					} 
				}	
			}
		} catch (TypeMismatchException ex){
			// The reported position is that of the last cell processed, shown 1-based.
			throw new Exception("导入Excel格式错误：第"+(currentRow+1)+"行第"+(currentCol+1)+"列格式不符合标准");
	    }catch (FileNotFoundException e) {				
			// Other failures are rethrown as they are, so no partial list is returned.
			throw e;
		} catch (IOException e) {			
			throw e;
		} catch (InstantiationException e) {
			throw e;
		} catch (IllegalAccessException e) {
			throw e;
		} catch (SecurityException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (NoSuchFieldException e) {
			throw e;
		} finally{
			// The file stream is closed in every case, including on a thrown error.
			if(fis != null){
				fis.close();
			}
		}
		return list;
	}
	
	private int getMustNotNullCount(boolean[] notNull){
		// Counts required columns: {true, false, true} gives 2.
		int count = 0;
		for(boolean b : notNull){
			if(b){
				count ++;
			}
		}
		return count;
	}
	
	/**
	 * 多页导出Excel 
	 * @param excelDatasList 每个ExcelDatas对象代表一页
	 * @return
	 */
	public InputStream exportExcel(List<ExcelDatas> excelDatasList){
		HSSFWorkbook workBook = new HSSFWorkbook();
		
		/** 填充各张表单 **/
		for(ExcelDatas datas : excelDatasList){
			fillSheet(workBook, datas);
		}
		
		return getWorkbookInputStream(workBook);
	}
	
	
	/**
	 * 为工作簿添加图片，这里的path可以是网络图片
	 * @param path 图片地址
	 * @param workbook 工作簿
	 * @param sheetName 单元页
	 * @param row1 开始处的行
	 * @param col1 开始处的列
	 * @param row2 结束处的行
	 * @param col2 结束处的列
	 */
	public static void addPicture(String path, HSSFWorkbook workbook,String sheetName,int row1,int col1,int row2,int col2){
		HSSFSheet sheet = workbook.getSheet(sheetName);
		if( sheet == null ){
			sheet = workbook.createSheet(sheetName);
		}
		
		// The prefix check also matches "https" addresses, which are loaded through URL.
		if( path.startsWith("http")){
			try {
				addPicture(new URL(path), workbook, sheet, row1, col1, row2, col2);
			} catch (MalformedURLException e) {
				throw new RuntimeException(e);
			}
		} else {
			
			// Relative paths are taken from the web application root. A classpath root of
			// "/app/WEB-INF/classes/" plus "img/a.png" gives "/app/img/a.png".
			String rootpath = Thread.currentThread().getContextClassLoader().getResource("/").getFile();
			path = rootpath.substring(0, rootpath.indexOf("WEB-INF")) + path;
			
			addPicture(new File(path), workbook, sheet, row1, col1, row2, col2);
		}
	}
	
	
	public static void addPicture(File file, HSSFWorkbook workbook,String sheetName,int row1,int col1,int row2,int col2) {
		
		HSSFSheet sheet = workbook.getSheet(sheetName);
		if( sheet == null ){
			sheet = workbook.createSheet(sheetName);
		}
		
		// Looks up or creates the sheet by name, then embeds the file.
		addPicture(file, workbook, sheet, row1, col1, row2, col2);
	}
	
	
	private static void addPicture(File file, HSSFWorkbook workbook, HSSFSheet sheet, 
	        int row1,int col1,int row2,int col2){
			
		BufferedImage bufferImg = null;

		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        
        // The suffix is lowercased, so "LOGO.JPG" is treated as jpg.
        String fileType = FileUtil.getFileSuffix(file.getName()).toLowerCase();
        // A workbook takes JPEG or PNG pictures, so any other image is re-encoded as PNG.
        if( !fileType.equals("jpg") && !fileType.equals("jpeg") ){
        	fileType = "png";
        }
        
        try {
			bufferImg = ImageIO.read(file);
			// The image is decoded and re-encoded as JPEG or PNG; an unreadable file ends in a
			// RuntimeException.
			ImageIO.write(bufferImg, fileType, byteArrayOut);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		// anchor 指定图片的起止单元格
		HSSFPatriarch patriarch = sheet.getDrawingPatriarch();
		// One drawing patriarch per sheet is created once and reused for later pictures.
		if( patriarch == null ){
			patriarch = sheet.createDrawingPatriarch();
		}
		
		// With all offsets 0 the picture runs from the top-left of (row1, col1) to the top-left of
		// (row2, col2): rows 0 to 3 and columns 0 to 2 cover A1:B3. Column numbers are narrowed to
		// short.
		HSSFClientAnchor anchor = new HSSFClientAnchor(0, 0, 0, 0, (short)col1, row1, (short)col2, row2);
		
		
		int picType = HSSFWorkbook.PICTURE_TYPE_JPEG;
		
		// fileType is "jpg", "jpeg" or "png" here, so the type matches the encoded bytes.
		if( fileType.equals("jpg") || fileType.equals("jpeg") ){
			picType = HSSFWorkbook.PICTURE_TYPE_JPEG;
		} else if( fileType.equals("png") ){
			picType = HSSFWorkbook.PICTURE_TYPE_PNG;
		}
		
		// The bytes join the workbook's picture pool, and the patriarch places them at the anchor.
		patriarch.createPicture(anchor, workbook.addPicture(byteArrayOut.toByteArray(), picType));
	}
	
	
	private static void addPicture(URL url, HSSFWorkbook workbook, HSSFSheet sheet, 
	        int row1,int col1,int row2,int col2){
			
		BufferedImage bufferImg = null;

		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        
        // The type comes from the URL path after its last dot. A path with no dot yields the whole
        // path, which falls through to png.
        String fileType = url.getPath().substring( url.getPath().lastIndexOf(".") + 1 ).toLowerCase();
        if( !fileType.equals("jpg") && !fileType.equals("jpeg") ){
        	fileType = "png";
        }
        try {
			// A network or decoding failure ends in a RuntimeException, as in the File overload.
			bufferImg = ImageIO.read(url);
			ImageIO.write(bufferImg, fileType, byteArrayOut);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		// anchor 指定图片的起止单元格
		HSSFPatriarch patriarch = sheet.getDrawingPatriarch();
		if( patriarch == null ){
			patriarch = sheet.createDrawingPatriarch();
		}
		
		HSSFClientAnchor anchor = new HSSFClientAnchor(0, 0, 0, 0, (short)col1, row1, (short)col2, row2);
		
		
		int picType = HSSFWorkbook.PICTURE_TYPE_JPEG;
		
		// fileType is already "jpg", "jpeg" or "png", so the picture type matches the encoded
		// bytes.
		if( fileType.equals("jpg") || fileType.equals("jpeg") ){
			picType = HSSFWorkbook.PICTURE_TYPE_JPEG;
		} else if( fileType.equals("png") ){
			picType = HSSFWorkbook.PICTURE_TYPE_PNG;
		}
		
		patriarch.createPicture(anchor, workbook.addPicture(byteArrayOut.toByteArray(), picType));
	}
	
}
