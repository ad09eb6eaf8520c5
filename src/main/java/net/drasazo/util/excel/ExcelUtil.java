/*
 * Moves data between HSSF workbooks and Java objects. For export, fillSheet finds or creates the
 * named sheet and adds merged regions, column widths and row heights. fillDatas then writes each
 * CellData from ExcelDatas, applying styles through addStyle, and getWorkbookInputStream turns the
 * finished workbook into an in-memory stream. Template export loads a workbook from a stream and
 * fills its first sheet the same way. Import reads the first sheet row by row; setValueToDomain
 * formats each cell, lets an optional listener change the value, and converts it with a
 * TypeConverter taken from the Spring context. The addPicture overloads re-encode an image and
 * anchor it between two cells.
 */
package net.drasazo.util.excel;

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
import net.drasazo.util.BeanUtil;
import net.drasazo.util.DateUtil;
import net.drasazo.util.FileUtil;
import net.drasazo.util.NumberUtil;
import net.drasazo.util.SpringContextUtil;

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
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * excel操作
 *
 */
public class ExcelUtil
{
	/**
	 * 判断有无默认的 style，若有取出来加到workbook中
	 */
	private static void addStyle(HSSFWorkbook workbook, HSSFCell cell,
			CellStyle cellStyle)
	{
		if (cellStyle == null)
			return;
		// A SimpleHSSFCellStyle is applied through its getStyle(), made once per workbook. Any other
		// style is set on the cell as given. A null style leaves the cell unchanged.
		if (cellStyle instanceof SimpleHSSFCellStyle)
		{
			SimpleHSSFCellStyle style = (SimpleHSSFCellStyle) cellStyle;
			// Styles and fonts belong to one workbook, so when the style was last bound to another
			// workbook or to none, its properties are copied into a new font and cell style of
			// this workbook, and the style is rebound before getStyle() is read.
			if (style.getWorkbook() != workbook)
			{
				HSSFCellStyle hstyle = workbook.createCellStyle();
				HSSFFont font = workbook.createFont();
				style.copyPropertiesToFont(font);
				style.copyPropertiesToStyle(hstyle);
				style.setWorkbook(workbook);
			}
			cell.setCellStyle(style.getStyle());
		}
		else
		{
			cell.setCellStyle(cellStyle);
		}
	}

	/**
	 * 把workbook对象转换为输入流
	 * 
	 * @param workbook
	 * @return
	 */
	public static InputStream getWorkbookInputStream(HSSFWorkbook workbook)
	{
		// The whole workbook is written to memory and wrapped as a stream, so the caller needs no
		// file. If writing fails, the trace is printed and the stream holds only the bytes written
		// so far, possibly none.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try
		{
			workbook.write(os);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		byte[] content = os.toByteArray();
		return new ByteArrayInputStream(content);
	}

	/**
	 * 读取Excel数据流
	 * 
	 * @param filePath
	 *            ="C:/aa.xls";
	 * @return
	 */
	public static InputStream getExcelStream(String filePath)
	{
		// Throws when the file cannot be opened. Otherwise the caller must close the stream.
		File f = new File(filePath);
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(f);
		}
		catch (FileNotFoundException e)
		{
			throw new RuntimeException(e);
		}
		return fis;
	}

	/**
	 * 从Excel中获取数据转换为指定类的集合
	 * 
	 * @param path
	 *            excel路径
	 * @param clazz
	 *            要转换成的类型
	 * @param columns
	 *            列对应的class中的字段名，必须一一对应
	 * @param notNull
	 *            该列是否不能为空
	 * @param startRow
	 *            sheet中开始的行号,0开始
	 * @return 指定类型的集合
	 * @throws Throwable
	 */
	public <T> List<T> getListFromExcel(String path,
			Class<? extends T> clazz, String[] columns, boolean[] notNull,
			int startRow) throws Throwable
	{
		// Instance form with no listener; the static overload does all the work.
		return getListFromExcel(path, clazz, columns, notNull, startRow, null);
	}

	/**
	 * 将数据设置到指定的domain
	 * 
	 * @param object
	 *            domain对象
	 * @param fieldName
	 *            该数据在domain中对应的field名称
	 * @param cell
	 *            excel的cell对象
	 * @param typeConverter
	 *            类型转换器
	 * @return 该cell数据是否不能为空
	 * @throws Throwable
	 */
	private static boolean setValueToDomain(Class clazz, Object object,
			String fieldName, HSSFCell cell, TypeConverter typeConverter,
			boolean notNull, int currentRow, int currentCol,
			ExcelFormatListener listener) throws Throwable
	{
		boolean isNull = true; // 是否空
		boolean noNull = false; // 是否不能为空
		Object value = null;
		// A dotted name such as "attrs.color" targets the declared field "attrs", which must be a
		// Map or HashMap already holding a map, and the part after the dot becomes the key. The
		// field must be declared on clazz itself, not inherited, or NoSuchFieldException is
		// thrown.
		Field field = clazz.getDeclaredField(fieldName.contains(".") ? fieldName
				.split("\\.")[0] : fieldName);
		// Numbers are rendered with at most three decimals and no trailing zeros: 3.14159 becomes
		// "3.142" and 5.0 becomes "5".
		DecimalFormat df = new DecimalFormat("#.###");
		// The result is true only when a required cell is missing, blank or an empty trimmed
		// string, and the caller turns that into a NullCellException. An optional empty cell
		// leaves value null and falls through to the listener.
		if (cell == null)
		{
			if (notNull)
				return true;
		}
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK)
		{
			if (notNull)
				return true;
		}
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING)
		{
			value = cell.getStringCellValue().trim();
			if ((value == null || value.equals("")) && notNull)
				return true;
		}
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN)
		{
			value = cell.getBooleanCellValue();
		}
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC
				&& HSSFDateUtil.isCellDateFormatted(cell))
		{
			// Date-formatted numeric cells become text in yyyy-MM-dd HH:mm:ss, so the converter
			// receives a string, not a Date.
			value = DateUtil.format(HSSFDateUtil.getJavaDate(cell
					.getNumericCellValue()), "yyyy-MM-dd HH:mm:ss");
		}
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
		{
			value = df.format(cell.getNumericCellValue());

		}
		else
		{
			// Any other cell type, for example a formula or error cell, aborts the whole import.
			throw new Throwable("Excel文件中包含公式信息或者宏病毒感染，请重试！");
		}
		// The listener sees the formatted value and may return null to keep it, a Throwable to
		// abort the import, or a replacement. A replacement can also fill an empty optional cell.
		if (listener != null)
		{
			Object tmp = listener.changeValue(fieldName, value, currentRow,
					currentCol);
			if (tmp != null)
			{
				if (tmp instanceof Throwable)
					throw (Throwable) tmp;
				else
					value = tmp;
			}
		}
		// 空则返回
		if (value == null)
			return false;
		if (value == null)
			return false;
		// 类型转换
		Class type = field.getType();
		// 如果是Map类型
		if (type == Map.class || type == HashMap.class)
		{
			field.setAccessible(true); // 设置该字段可访问
			Map map = (Map) field.get(object); // 获得该map类型处理享
			map.put(fieldName.split("\\.")[1], value); // 设置值
		}
		else
		{ // 其他简单类型
			// Other fields get the value converted to the field's declared type and set through
			// BeanUtil. A TypeMismatchException from the converter is reported by the caller with
			// the cell position.
			value = typeConverter.converter(new Object[] { value }, field
					.getType()); // 类型转换,以转换成domain中对应的类型
			BeanUtil.setValueByMethod(object, field, value);
		}
		return false;
	}

	/**
	 * 根据数据转换为excel并导出
	 * 
	 * @param excelDatas
	 * @return
	 */
	public static InputStream exportExcel(ExcelDatas excelDatas)
	{
		return getWorkbookInputStream(fillSheet(new HSSFWorkbook(), excelDatas));
	}

	/**
	 * 导出
	 */
	public static InputStream exportExcel(HSSFWorkbook workbook)
	{
		return getWorkbookInputStream(workbook);
	}

	/**
	 * 为某工作簿添加sheet
	 * 
	 * @param workbook
	 * @param excelDatas
	 * @return
	 */
	public static HSSFWorkbook fillSheet(HSSFWorkbook workbook,
			ExcelDatas excelDatas)
	{
		// An existing sheet with the same name is reused, so repeated calls with one name add to
		// the same sheet.
		HSSFSheet sheet = workbook.getSheet(excelDatas.getSheetName());
		if (sheet == null)
			sheet = workbook.createSheet(excelDatas.getSheetName());
		// 处理合并单元格
		List<CellRangeAddress> regions = excelDatas.getRegions();
		if (regions != null && regions.size() > 0)
		{
			for (CellRangeAddress region : regions)
			{
				sheet.addMergedRegion(region);
			}
		}
		// 处理自动列宽
		processColumnWidth(sheet, excelDatas);
		// 处理行高或者自定义列高
		processRowHeight(sheet, excelDatas);
		// 填充内容
		fillDatas(workbook, sheet, excelDatas);
		return workbook;
	}

	/**
	 * 填充内容
	 * 
	 * @param workbook
	 * @param sheet
	 * @param excelDatas
	 */
	private static void fillDatas(HSSFWorkbook workbook, HSSFSheet sheet,
			ExcelDatas excelDatas)
	{
		// 循环填充内容
		int rowIndex = -1;
		HSSFRow row = null;
		HSSFCell cell = null;
		// The last row and column indexes already in the sheet are passed on, so data can be
		// placed relative to existing content such as a template. When there is no such row or
		// cell, the index is -1.
		int sheetLastRows = sheet.getPhysicalNumberOfRows() == 0 ? -1 : sheet
				.getLastRowNum(); // 最后一行
		HSSFRow tempRow = sheet.getRow(sheetLastRows);
		// getLastCellNum is one past the last cell index: a row with cells 0..4 gives 5, so 4. An
		// empty row gives -1, which is clamped to 0, so the result is -1.
		int sheetLastColumn = tempRow == null ? -1 : Math.max(tempRow
				.getLastCellNum(), 0) - 1; // 最后一列
		List<CellData> cellDatas = excelDatas.getCellDatas(sheetLastRows,
				sheetLastColumn);
		// The row object is looked up only when the row index changes, so consecutive CellData on
		// one row reuse it. Existing cells are reused and their content is overwritten.
		for (CellData cellData : cellDatas)
		{
			// 获取行对象
			if (cellData.getRow() != rowIndex)
			{
				rowIndex = cellData.getRow();
				row = sheet.getRow(rowIndex);
				if (row == null)
					row = sheet.createRow(rowIndex);
			}
			// 获取列对象
			cell = row.getCell(cellData.getColumn());
			if (cell == null)
				cell = row.createCell(cellData.getColumn());
			// 设置样式
			addStyle(workbook, cell, cellData.getCellStyle());
			// Only values shorter than 11 characters are tried as numbers. If NumberUtil accepts
			// one as a double, it becomes a numeric cell, and it is stored as an int when isInt
			// also passes, e.g. "42" becomes 42 and "3.5" becomes 3.5. An 11-digit string is
			// written as text and keeps every digit.
			if (cellData.getData().length() < 11)
			{
				// 设置数字类型
				if (NumberUtil.isDouble(cellData.getData()))
				{
					cell.setCellType(CellType.NUMERIC);
					if (NumberUtil.isInt(cellData.getData()))
						cell.setCellValue(NumberUtil.getInt(cellData.getData()));
					else
						cell.setCellValue(NumberUtil.getDouble(cellData
								.getData()));
				}
				else
				{
					cell.setCellValue(cellData.getData());
				}
			}
			// 设置数据
			else
			{
				cell.setCellValue(cellData.getData());
			}

		}
	}

	/**
	 * 根据模版和数据导出excel
	 * 
	 * @param is
	 *            模版
	 * @param excelDatas
	 *            数据
	 * @return
	 */
	public static InputStream exportExcelWithHead(InputStream is,
			ExcelDatas excelDatas)
	{
		// The template stream is closed here whether or not parsing succeeds, and a parse failure
		// is rethrown unchecked.
		HSSFWorkbook workbook = null;
		try
		{
			workbook = new HSSFWorkbook(is);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			if (is != null)
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
		}
		// 获取第一个sheet页
		HSSFSheet sheet = workbook.getSheetAt(0);
		// 处理合并单元格
		List<CellRangeAddress> regions = excelDatas == null ? null
				: excelDatas.getRegions();
		// excelDatas may be null; every later step checks for this, so the template comes back
		// unchanged.
		if (regions != null && regions.size() > 0)
		{
			for (CellRangeAddress region : regions)
			{
				sheet.addMergedRegion(region);
			}
		}
		// 处理自动列宽
		processColumnWidth(sheet, excelDatas);
		// 处理行高或者自定义列高
		processRowHeight(sheet, excelDatas);
		// 填充内容
		if (excelDatas != null)
			fillDatas(workbook, sheet, excelDatas);
		return getWorkbookInputStream(workbook);
	}

	/**
	 * 处理列宽
	 * 
	 * @param excelDatas
	 */
	private static void processColumnWidth(HSSFSheet sheet,
			ExcelDatas excelDatas)
	{
		// Widths use POI's column units of 1/256 of a character width. A value of -1 autosizes the
		// column from the sheet's content at the time of the call.
		if (excelDatas == null)
			return;
		if (excelDatas.getColumnWidthMap() == null)
			return;
		Set<Map.Entry<Integer, Integer>> set = excelDatas.getColumnWidthMap()
				.entrySet();
		Iterator<Map.Entry<Integer, Integer>> iter = set.iterator();
		while (iter.hasNext())
		{
			Map.Entry<Integer, Integer> entry = iter.next();
			if (entry.getValue() == -1)
				sheet.autoSizeColumn(entry.getKey());
			else
				sheet.setColumnWidth(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * 处理行高
	 * 
	 * @param sheet
	 * @param excelDatas
	 */
	private static void processRowHeight(HSSFSheet sheet, ExcelDatas excelDatas)
	{
		if (excelDatas == null)
			return;
		if (excelDatas.getRowHeightMap() == null)
			return;
		// Heights are in POI row units (twips, 1/20 point) and are truncated to short. Missing
		// rows are created, so a height can be set on a row that no data fills.
		Set<Map.Entry<Integer, Integer>> set = excelDatas.getRowHeightMap()
				.entrySet();
		Iterator<Map.Entry<Integer, Integer>> iter = set.iterator();
		while (iter.hasNext())
		{
			Map.Entry<Integer, Integer> entry = iter.next();
			if (entry == null)
				continue;
			HSSFRow row = sheet.getRow(entry.getKey());
			if (row == null)
				row = sheet.createRow(entry.getKey());
			row.setHeight(entry.getValue().shortValue());
		}
	}

	/**
	 * 根据模版路径和数据导出excel
	 * 
	 * @param headPath
	 *            模版路径
	 * @param excelDatas
	 *            数据
	 * @return
	 */
	public static InputStream exportExcelWithHead(String headPath,
			ExcelDatas excelDatas)
	{
		// getExcelStream opens the file, and the stream overload closes it.
		return exportExcelWithHead(getExcelStream(headPath), excelDatas);
	}

	/**
	 * 从Excel中获取数据转换为指定类的集合
	 * 
	 * @param path
	 *            excel路径
	 * @param clazz
	 *            要转换成的类型
	 * @param columns
	 *            列对应的class中的字段名，必须一一对应
	 * @param notNull
	 *            该列是否不能为空
	 * @param startRow
	 *            sheet中开始的行号,0开始
	 * @param listener
	 *            用于个性化处理
	 * @return 指定类型的集合
	 * @throws Throwable
	 */
	public static <T> List<T> getListFromExcel(String path,
			Class<? extends T> clazz, String[] columns, boolean[] notNull,
			int startRow, ExcelFormatListener listener) throws Throwable
	{
		List<T> list = new ArrayList<T>();
		// The converter comes from the Spring context, so a running context is needed before any
		// row is read.
		TypeConverter typeConverter = SpringContextUtil
				.getBean(TypeConverter.class);
		HSSFCell currentCell = null;
		int currentRow = 0;
		int currentCol = 0;
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(path);
			POIFSFileSystem fs = new POIFSFileSystem(fis);
			HSSFWorkbook workBook = new HSSFWorkbook(fs);
			HSSFSheet sheet = workBook.getSheetAt(0);
			// getLastRowNum is zero-based and inclusive, so the loop includes it. A startRow past
			// it returns an empty list.
			int rows = sheet.getLastRowNum();
			// 异常处理
			ArrayList<NullCellException> exceptions = new ArrayList<NullCellException>();
			if (rows < startRow)
				return list;
			sheet.getMargin(HSSFSheet.TopMargin);
			for (int j = startRow; j <= rows; j++)
			{
				currentRow = j;
				// A new instance is made for every row, including rows that are then skipped, so
				// clazz needs an accessible no-argument constructor.
				T domain = clazz.newInstance();
				HSSFRow row = sheet.getRow(j);
				if (row == null)
					continue;
				boolean haveData = false;
				// Only the first columns.length cells are read, and notNull must be at least as
				// long as columns. A non-blank cell, even a string of spaces, marks the row as
				// having data.
				for (short k = 0; k < columns.length; k++)
				{
					currentCol = k;
					currentCell = row.getCell(currentCol);
					// 不是空的才继续处理
					if (currentCell != null
							&& currentCell.getCellType() != HSSFCell.CELL_TYPE_BLANK)
						haveData = true;
					boolean isNull = setValueToDomain(clazz, domain,
							columns[currentCol], currentCell, typeConverter,
							notNull[currentCol], currentRow, currentCol,
							listener);
					if (isNull)
						exceptions.add(new NullCellException("导入Excel格式错误："
								+ "第" + (currentRow + 1) + "行第"
								+ (currentCol + 1) + "列不能为空！"));
				}
				// A row with no data is dropped together with its required-cell errors; otherwise
				// the first error in column order aborts the import. Example: columns
				// {"name","age"} both required, row index 5 with only name filled throws
				// "第6行第2列不能为空！".
				if (!haveData)
				{
					exceptions.clear();
					haveData = false;
				}
				else
				{
					if (exceptions.size() > 0)
					{
						throw exceptions.get(0);
					}
					list.add(domain);
				}
			}
		}
		catch (TypeMismatchException ex)
		{
			// Conversion failures are replaced by a message giving the 1-based row and column of
			// the cell being processed.
			throw new Exception("导入Excel格式错误：" + "第" + (currentRow + 1)
					+ "行第" + (currentCol + 1) + "列格式不符合标准");
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (InstantiationException e)
		{
			throw e;
		}
		catch (IllegalAccessException e)
		{
			throw e;
		}
		catch (SecurityException e)
		{
			throw e;
		}
		catch (IllegalArgumentException e)
		{
			throw e;
		}
		catch (NoSuchFieldException e)
		{
			throw e;
		}
		finally
		{
			// The file stream is closed on every exit path, including the early return and thrown
			// errors.
			if (fis != null)
				fis.close();
		}
		return list;
	}

	/**
	 * Counts the true entries in notNull.
	 */
	private int getMustNotNullCount(boolean[] notNull)
	{
		int count = 0;
		for (boolean b : notNull)
		{
			if (b)
				count++;
		}
		return count;
	}

	/**
	 * Each ExcelDatas goes through fillSheet into one workbook, so entries that share a sheet name
	 * land on the same sheet.
	 */
	public InputStream exportExcel(List<ExcelDatas> excelDatass)
	{
		HSSFWorkbook workBook = new HSSFWorkbook();
		for (ExcelDatas datas : excelDatass)
		{
			fillSheet(workBook, datas);
		}
		return getWorkbookInputStream(workBook);
	}

	/**
	 * 向sheet中添加图片
	 * 
	 * @param path
	 *            图片路径（http地址或相对web根目录的路径）
	 * @param workbook
	 *            工作簿
	 * @param sheetName
	 *            sheet名
	 * @param row1
	 * @param col1
	 * @param row2
	 * @param col2
	 */
	public static void addPicture(String path, HSSFWorkbook workbook,
			String sheetName, int row1, int col1, int row2, int col2)
	{
		HSSFSheet sheet = workbook.getSheet(sheetName);
		if (sheet == null)
			sheet = workbook.createSheet(sheetName);
		// Paths starting with "http" are fetched as URLs. Any other path is taken relative to the
		// part of the class-loader root path before "WEB-INF": a root of /srv/app/WEB-INF/classes/
		// and img/logo.png give /srv/app/img/logo.png.
		if (path.startsWith("http"))
		{
			try
			{
				addPicture(new URL(path), workbook, sheet, row1, col1, row2,
						col2);
			}
			catch (MalformedURLException e)
			{
				throw new RuntimeException(e);
			}
		}
		else
		{
			String rootpath;
			rootpath = Thread.currentThread().getContextClassLoader()
					.getResource("/").getFile();
			path = rootpath.substring(0, rootpath.indexOf("WEB-INF")) + path;
			addPicture(new File(path), workbook, sheet, row1, col1, row2, col2);
		}
	}

	/**
	 * 向sheet中添加图片
	 * 
	 * @param file
	 *            图片文件
	 * @param workbook
	 *            工作簿
	 * @param sheetName
	 *            sheet名
	 * @param row1
	 * @param col1
	 * @param row2
	 * @param col2
	 */
	public static void addPicture(File file, HSSFWorkbook workbook,
			String sheetName, int row1, int col1, int row2, int col2)
	{
		HSSFSheet sheet = workbook.getSheet(sheetName);
		if (sheet == null)
			sheet = workbook.createSheet(sheetName);
		addPicture(file, workbook, sheet, row1, col1, row2, col2);
	}

	/**
	 * 向一个sheet中添加图片
	 * 
	 * @param file
	 *            图片文件
	 * @param workbook
	 *            工作簿
	 * @param sheet
	 * @param row1
	 * @param col1
	 * @param row2
	 * @param col2
	 */
	private static void addPicture(File file, HSSFWorkbook workbook,
			HSSFSheet sheet, int row1, int col1, int row2, int col2)
	{
		BufferedImage bufferImg = null;
		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
		// The image is re-encoded as JPEG for a jpg or jpeg suffix and as PNG otherwise, the
		// picture types a workbook takes.
		String fileType = FileUtil.getFileSuffix(file.getName()).toLowerCase();
		if (!fileType.equals("jpg") && !fileType.equals("jpeg"))
			fileType = "png";
		try
		{
			// ImageIO.read returns null for a format it cannot read, and write then throws; every
			// failure becomes a RuntimeException.
			bufferImg = ImageIO.read(file);
			ImageIO.write(bufferImg, fileType, byteArrayOut);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		HSSFPatriarch patriarch = sheet.getDrawingPatriarch();
		if (patriarch == null)
			patriarch = sheet.createDrawingPatriarch();
		// With zero offsets, the anchor runs from the top-left corner of cell (row1, col1) to the
		// top-left corner of cell (row2, col2), so the picture covers whole cells. Column indexes
		// are narrowed to short.
		HSSFClientAnchor anchor = new HSSFClientAnchor(0, 0, 0, 0, (short) col1,
				row1, (short) col2, row2);
		// By this point fileType is only jpg, jpeg or png, so the picture type matches the bytes
		// encoded above.
		int picType = HSSFWorkbook.PICTURE_TYPE_JPEG;
		if (fileType.equals("jpg") || fileType.equals("jpeg"))
			picType = HSSFWorkbook.PICTURE_TYPE_JPEG;
		else if (fileType.equals("png"))
			picType = HSSFWorkbook.PICTURE_TYPE_PNG;
		patriarch.createPicture(anchor, workbook.addPicture(byteArrayOut
				.toByteArray(), picType));
	}

	/**
	 * 向一个sheet中添加图片
	 * 
	 * @param url
	 *            图片的url
	 * @param workbook
	 *            工作簿
	 * @param sheet
	 * @param row1
	 * @param col1
	 * @param row2
	 * @param col2
	 */
	private static void addPicture(URL url, HSSFWorkbook workbook,
			HSSFSheet sheet, int row1, int col1, int row2, int col2)
	{
		BufferedImage bufferImg = null;
		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
		// The type is whatever follows the last dot of the URL path, re-encoded as PNG unless it
		// is jpg or jpeg.
		String fileType = url.getPath().substring(
				url.getPath().lastIndexOf(".") + 1).toLowerCase();
		if (!fileType.equals("jpg") && !fileType.equals("jpeg"))
			fileType = "png";
		try
		{
			// Reads the image straight from the URL; a read or encode failure becomes a
			// RuntimeException.
			bufferImg = ImageIO.read(url);
			ImageIO.write(bufferImg, fileType, byteArrayOut);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		HSSFPatriarch patriarch = sheet.getDrawingPatriarch();
		if (patriarch == null)
			patriarch = sheet.createDrawingPatriarch();
		HSSFClientAnchor anchor = new HSSFClientAnchor(0, 0, 0, 0, (short) col1,
				row1, (short) col2, row2);
		int picType = HSSFWorkbook.PICTURE_TYPE_JPEG;
		if (fileType.equals("jpg") || fileType.equals("jpeg"))
			picType = HSSFWorkbook.PICTURE_TYPE_JPEG;
		else if (fileType.equals("png"))
			picType = HSSFWorkbook.PICTURE_TYPE_PNG;
		// The bytes are added to the workbook's picture store, and the returned index ties them to
		// the anchor.
		patriarch.createPicture(anchor, workbook.addPicture(byteArrayOut
				.toByteArray(), picType));
	}
}
