/*
 * Holds the Excel test jobs that the ExcelUtil test classes run through method references or
 * lambdas, so one set of assertions covers each implementation. Export jobs build an ExcelDatas
 * and pass it to the given export function. readBack then copies the returned stream into a .xls
 * file in the test folder and reopens it with POI, so value and the style getters can check exact
 * cells. Import jobs first write a sheet with writeImportFile, then call the Importer with COLUMNS
 * and compare the Person objects it returns. The jobs share no state beyond the files in the
 * folder they are given.
 */
package net.drasazo.util.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPictureData;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * The Excel jobs, run the same way against both ExcelUtil classes: each writes a real .xls file
 * into a folder and reads it back with POI.
 */
public class ExcelFixture {

	/**
	 * Target of the import jobs and source for the export jobs. Its fields are public and of boxed
	 * types, so a cell left empty can stay null.
	 */
	public static class Person {
		public String name;
		public Integer age;
		public Double score;
		public Boolean active;
		public Date birthday;
		public String note;
		/**
		 * Starts empty, so a row without a Code cell leaves it empty, as Bob's row shows. The
		 * column path extra.code stores its value here under the key code.
		 */
		public HashMap<String, Object> extra = new HashMap<String, Object>();

		public Person() {
		}

		/**
		 * Used by the export jobs, which only need name, age and note; the other fields stay null.
		 */
		Person(String name, Integer age, String note) {
			this.name = name;
			this.age = age;
			this.note = note;
		}
	}

	/** getListFromExcel(path, clazz, columns, notNull, startRow, listener) of either class */
	public interface Importer {
		/**
		 * notNull lines up with columns by index, startRow is the zero-based first row read, and
		 * listener may be null, as importErrors passes.
		 */
		List<Object> read(String path, Class<?> clazz, String[] columns, boolean[] notNull, int startRow, ExcelFormatListener listener) throws Throwable;
	}

	/** Fills a workbook from the ExcelDatas, adds the picture file to sheet "pics" and exports it */
	public interface PictureExporter {
		/**
		 * The returned stream is the whole .xls workbook that readBack saves and reopens.
		 */
		InputStream export(ExcelDatas datas, File picture);
	}

	/**
	 * Index i of this array is column i of the import sheet. The last entry, extra.code, goes into
	 * Person.extra under the key code.
	 */
	private static final String[] COLUMNS = { "name", "age", "score", "active", "birthday", "extra.code" };

	/**
	 * Copies the exported stream to dir/name, replacing any file of that name, and opens the saved
	 * copy rather than the stream, so each export is checked as a real file on disk. The workbook
	 * is returned open and the file stays in dir.
	 */
	private static HSSFWorkbook readBack(InputStream in, File dir, String name) throws IOException {
		File file = new File(dir, name);
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		try (FileInputStream fis = new FileInputStream(file)) {
			return new HSSFWorkbook(fis);
		}
	}

	/**
	 * Reads a numeric cell as a Double and any other cell as its string, which is why expected
	 * numbers are written as 30.0 or 7.0. The row and the cell must exist.
	 */
	private static Object value(HSSFSheet sheet, int row, int column) {
		org.apache.poi.ss.usermodel.Cell cell = sheet.getRow(row).getCell(column);
		return cell.getCellTypeEnum() == CellType.NUMERIC ? (Object) cell.getNumericCellValue() : cell.getStringCellValue();
	}

	/** Lists of domains and of map columns, arrays, single objects, set positions, regions, styles, listeners */
	public static void exportBlocks(Function<ExcelDatas, InputStream> export, File dir) throws IOException {
		// The header style is built with the enum setters; its font, fill and alignment are read
		// back from cell (1,1) at the end.
		SimpleHSSFFont font = new SimpleHSSFFont();
		font.setFontName("Arial");
		font.setFontHeightInPoints((short) 14);
		font.setItalic(true);
		SimpleHSSFCellStyle header = new SimpleHSSFCellStyle();
		header.setFont(font);
		header.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
		header.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		header.setAlignment(HorizontalAlignment.CENTER);
		SimpleHSSFFont bold = new SimpleHSSFFont();
		bold.setBoldweight((short) 700);
		SimpleHSSFCellStyle boxed = new SimpleHSSFCellStyle(); // the short setters: center, thin/medium borders, solid fill
		boxed.setFont(bold);
		boxed.setAlignment((short) 2);
		boxed.setBorder((short) 1, (short) 2, (short) 1, (short) 1);
		boxed.setFillPattern((short) 1);

		// A map column may hold a list, an array or a single value. The list and the array give
		// one value per row, while the single note value fills both rows, so rows 4 and 5 both end
		// in [same].
		Map<String, Object> columnMap = new HashMap<String, Object>();
		columnMap.put("name", Arrays.asList("Cat", "Dan"));
		columnMap.put("age", new Object[] { 7, 8.5 });
		columnMap.put("note", "same");
		Person ann = new Person("Ann", 30, "vip");
		String[] columns = { "name", "age", "note" };

		ExcelDatas datas = new ExcelDatas();
		datas.setSheetName("people");
		datas.setColumnWidth(0, 5120);
		datas.setRowHeight(0, 600);
		// Merges A1:C1 over the title row; the test expects this to be the only merged region.
		datas.addRegion(new CellRangeAddress(0, 0, 0, 2));
		// Wraps each note value in brackets, turning null into []. Returning null for other
		// columns leaves them as written, so the ages stay numeric.
		datas.addFormatListerner((column, value, row, col) -> "note".equals(column) ? "[" + (value == null ? "" : value) + "]" : null);
		// Upper-cases names only for Person rows, so Ann and Bob come back as ANN and BOB while
		// the map rows keep Cat and Dan.
		datas.addDataChanger((field, data, row, col) -> data instanceof Person && "name".equals(field) ? ((Person) data).name.toUpperCase() : null);
		// The assertions trace this layout. The title sits at row 0, then AUTO rows follow one
		// another: header at row 1, Ann and Bob at rows 2 and 3, the map rows at 4 and 5, and
		// Ann's name and age at row 6. LAST with an AUTO column puts tail on row 6 at column 2,
		// after the last used cell, and BASE_LAST + 2 gives row 6 + 2 = 8.
		datas.addString(0, 0, "名单")
				.addStringArray(ExcelDatas.AUTO, 0, new String[] { "姓名", "年龄", "备注" }, header)
				.addObjectList(ExcelDatas.AUTO, 0, Arrays.asList(ann, new Person("Bob", 41, null)), columns)
				.addObjectList(ExcelDatas.AUTO, 0, columnMap, Arrays.asList("r1", "r2"), columns)
				.addObject(ExcelDatas.AUTO, 0, ann, new String[] { "name", "age" })
				.addStringList(ExcelDatas.LAST, ExcelDatas.AUTO, Arrays.asList("tail"))
				.addString(ExcelDatas.BASE_LAST + 2, 4, "offset", boxed)
				.addString(10, 1, "13800138000");

		// The sheet is looked up by the name given to setSheetName.
		HSSFWorkbook book = readBack(export.apply(datas), dir, "export.xls");
		HSSFSheet sheet = book.getSheet("people");
		assertEquals("名单", value(sheet, 0, 0));
		assertEquals(1, sheet.getNumMergedRegions());
		assertEquals("A1:C1", sheet.getMergedRegion(0).formatAsString());
		assertEquals(Arrays.asList("姓名", "年龄", "备注"), Arrays.asList(value(sheet, 1, 0), value(sheet, 1, 1), value(sheet, 1, 2)));
		assertEquals(Arrays.asList("ANN", 30.0, "[vip]"), Arrays.asList(value(sheet, 2, 0), value(sheet, 2, 1), value(sheet, 2, 2)));
		assertEquals(Arrays.asList("BOB", 41.0, "[]"), Arrays.asList(value(sheet, 3, 0), value(sheet, 3, 1), value(sheet, 3, 2)));
		assertEquals(Arrays.asList("Cat", 7.0, "[same]"), Arrays.asList(value(sheet, 4, 0), value(sheet, 4, 1), value(sheet, 4, 2)));
		assertEquals(Arrays.asList("Dan", 8.5, "[same]"), Arrays.asList(value(sheet, 5, 0), value(sheet, 5, 1), value(sheet, 5, 2)));
		assertEquals(Arrays.asList("ANN", 30.0, "tail"), Arrays.asList(value(sheet, 6, 0), value(sheet, 6, 1), value(sheet, 6, 2)));
		assertEquals("offset", value(sheet, 8, 4));
		assertEquals("13800138000", value(sheet, 10, 1));

		// Cell (1,1) is a header cell, so its style must carry every setting made on header.
		HSSFCellStyle style = sheet.getRow(1).getCell(1).getCellStyle();
		HSSFFont written = style.getFont(book);
		assertEquals("Arial", written.getFontName());
		assertEquals(14, written.getFontHeightInPoints());
		assertTrue(written.getItalic());
		assertEquals(IndexedColors.YELLOW.getIndex(), style.getFillForegroundColor());
		assertEquals(FillPatternType.SOLID_FOREGROUND, style.getFillPatternEnum());
		assertEquals(HorizontalAlignment.CENTER, style.getAlignmentEnum());
		// Cell (8,4) carries boxed, whose short codes must come back as the matching enums:
		// alignment 2 as centered, the second border value 2 as a medium bottom border, and fill 1
		// as a solid fill.
		HSSFCellStyle shortStyle = sheet.getRow(8).getCell(4).getCellStyle();
		assertEquals(HorizontalAlignment.CENTER, shortStyle.getAlignmentEnum());
		assertEquals(BorderStyle.MEDIUM, shortStyle.getBorderBottomEnum());
		assertEquals(FillPatternType.SOLID_FOREGROUND, shortStyle.getFillPatternEnum());
		assertTrue(shortStyle.getFont(book).getBold());
		assertEquals(200, shortStyle.getFont(book).getFontHeight()); // the size that bold left unset
		// 5120 and 600 are checked exactly as they were passed to ExcelDatas.
		assertEquals(5120, sheet.getColumnWidth(0));
		assertEquals(600, sheet.getRow(0).getHeight());
	}

	/** Data placed under the rows of a header template read from a file, also past empty rows and cells */
	public static void exportUnderHead(BiFunction<String, ExcelDatas, InputStream> export, File dir) throws IOException {
		// Writes a one-row template, with Name and Age in row 0, to head.xls in dir; the export
		// reads it by path.
		File head = new File(dir, "head.xls");
		try (HSSFWorkbook template = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(head)) {
			Row row = template.createSheet("t").createRow(0);
			row.createCell(0).setCellValue("Name");
			row.createCell(1).setCellValue("Age");
			template.write(out);
		}
		ExcelDatas datas = new ExcelDatas();
		// With AUTO the first list row lands below the template's last row, at row 1, so the
		// header row is kept.
		datas.addObjectList(ExcelDatas.AUTO, 0, Arrays.asList(new Person("Ann", 30, null), new Person("Bob", 41, null)), new String[] { "name", "age" });
		HSSFSheet sheet = readBack(export.apply(head.getPath(), datas), dir, "withHead.xls").getSheetAt(0);
		assertEquals(Arrays.asList("Name", "Age"), Arrays.asList(value(sheet, 0, 0), value(sheet, 0, 1)));
		assertEquals(Arrays.asList("Ann", 30.0), Arrays.asList(value(sheet, 1, 0), value(sheet, 1, 1)));
		assertEquals(Arrays.asList("Bob", 41.0), Arrays.asList(value(sheet, 2, 0), value(sheet, 2, 1)));

		// Rewrites head.xls in place; the second export reads this new template.
		try (HSSFWorkbook template = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(head)) {
			Row row = template.createSheet("t").createRow(2); // rows 0, 1 and cell 1 left empty
			row.createCell(0).setCellValue("Name");
			row.createCell(2).setCellValue("Age");
			template.write(out);
		}
		ExcelDatas gapped = new ExcelDatas();
		// LAST picks the template's row 2 and AUTO the column after its last cell, so Score goes
		// to column 3 rather than into the empty column 1. The next AUTO row is then row 3.
		gapped.addString(ExcelDatas.LAST, ExcelDatas.AUTO, "Score").addString(ExcelDatas.AUTO, 0, "Ann");
		sheet = readBack(export.apply(head.getPath(), gapped), dir, "gapped.xls").getSheetAt(0);
		assertEquals(Arrays.asList("Name", "Age", "Score", "Ann"), Arrays.asList(value(sheet, 2, 0), value(sheet, 2, 2), value(sheet, 2, 3), value(sheet, 3, 0)));
	}

	/** Values along a row go on past a merged region */
	public static void exportAcrossRegion(Function<ExcelDatas, InputStream> export, File dir) throws IOException {
		// A1:B1 covers columns 0 and 1, so the second array value is expected at column 2, the
		// first cell past the region, not at column 1.
		ExcelDatas datas = new ExcelDatas();
		datas.addRegion(new CellRangeAddress(0, 0, 0, 1));
		datas.addStringArray(0, 0, new String[] { "wide", "next" });
		HSSFSheet sheet = readBack(export.apply(datas), dir, "region.xls").getSheetAt(0);
		assertEquals(Arrays.asList("wide", "next"), Arrays.asList(value(sheet, 0, 0), value(sheet, 0, 2)));
	}

	/** Thousands of cells share one style, which serves a second workbook too */
	public static void exportManyStyledCells(Function<ExcelDatas, InputStream> export, File dir) throws IOException {
		// One SimpleHSSFCellStyle is used for every cell. 4100 cells is more than the 4000 cell
		// styles an .xls workbook may hold, so a style per cell would not fit.
		SimpleHSSFCellStyle style = new SimpleHSSFCellStyle();
		style.setAlignment(HorizontalAlignment.CENTER);
		ExcelDatas datas = new ExcelDatas();
		for (int r = 0; r < 4100; r++) {
			datas.addString(r, 0, "x", style);
		}
		HSSFSheet sheet = readBack(export.apply(datas), dir, "many.xls").getSheetAt(0);
		// Checks the last of the 4100 cells.
		assertEquals(HorizontalAlignment.CENTER, sheet.getRow(4099).getCell(0).getCellStyle().getAlignmentEnum());
		// The same style object then serves a fresh ExcelDatas and workbook, and its alignment
		// must still come through there.
		ExcelDatas again = new ExcelDatas();
		again.addString(0, 0, "y", style);
		sheet = readBack(export.apply(again), dir, "again.xls").getSheetAt(0);
		assertEquals(HorizontalAlignment.CENTER, sheet.getRow(0).getCell(0).getCellStyle().getAlignmentEnum());
	}

	/** One sheet per ExcelDatas of the list */
	public static void exportSheets(Function<List<ExcelDatas>, InputStream> export, File dir) throws IOException {
		// Each ExcelDatas becomes its own sheet named by setSheetName and keeps its own positions:
		// a at A1 on sheet A, b at B2 on sheet B.
		ExcelDatas first = new ExcelDatas();
		first.setSheetName("A");
		first.addString(0, 0, "a");
		ExcelDatas second = new ExcelDatas();
		second.setSheetName("B");
		second.addString(1, 1, "b");
		HSSFWorkbook book = readBack(export.apply(Arrays.asList(first, second)), dir, "sheets.xls");
		assertEquals(2, book.getNumberOfSheets());
		assertEquals("a", value(book.getSheet("A"), 0, 0));
		assertEquals("b", value(book.getSheet("B"), 1, 1));
	}

	/** A png added with addPicture lands in the workbook */
	public static void exportPicture(PictureExporter export, File dir) throws IOException {
		File png = new File(dir, "dot.png");
		// A new 4×4 RGB image is all black; it is saved as dot.png for the exporter to add.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		ExcelDatas datas = new ExcelDatas();
		datas.addString(0, 0, "with picture");
		HSSFWorkbook book = readBack(export.export(datas, png), dir, "picture.xls");
		List<HSSFPictureData> pictures = book.getAllPictures();
		assertEquals(1, pictures.size());
		assertEquals("png", pictures.get(0).suggestFileExtension());
		assertEquals(1, book.getSheet("pics").getDrawingPatriarch().getChildren().size());
		// With no setSheetName the data sheet is named sheet1; it sits next to the pics sheet that
		// holds the one picture.
		assertEquals("with picture", value(book.getSheet("sheet1"), 0, 0));
	}

	/**
	 * Writes each Object[] as one row of sheet data: numbers as numeric cells, booleans as boolean
	 * cells, dates as numeric cells with a date format, other objects as their toString text, and
	 * null as a cell created with no value. Every call overwrites the same import.xls in dir, so a
	 * File returned earlier then holds the newest rows.
	 */
	private static File writeImportFile(File dir, Object[]... rows) throws IOException {
		File file = new File(dir, "import.xls");
		try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			HSSFSheet sheet = book.createSheet("data");
			HSSFCellStyle dateStyle = book.createCellStyle();
			dateStyle.setDataFormat(book.createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss"));
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					Object v = rows[r][c];
					org.apache.poi.ss.usermodel.Cell cell = row.createCell(c);
					if (v instanceof Number) {
						cell.setCellValue(((Number) v).doubleValue());
					} else if (v instanceof Boolean) {
						cell.setCellValue((Boolean) v);
					} else if (v instanceof Date) {
						cell.setCellValue((Date) v);
						cell.setCellStyle(dateStyle);
					} else if (v != null) {
						cell.setCellValue(v.toString());
					}
				}
			}
			book.write(out);
		}
		return file;
	}

	/** Cells of each kind converted to the fields' types, blank rows skipped, a listener changing values */
	public static void importRows(Importer importer, File dir) throws Throwable {
		// The date has a time part, so the check covers hours, minutes and seconds, not just the
		// day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date birthday = format.parse("2024-03-05 10:20:30");
		// Row 0 is a header skipped by startRow 1. Row 2 has only empty cells and is expected to
		// be dropped. Row 3 puts text where numbers and a date are expected and has no Code cell.
		File file = writeImportFile(dir,
				new Object[] { "Name", "Age", "Score", "Active", "Birthday", "Code" },
				new Object[] { "Ann", 30, 88.5, true, birthday, "A1" },
				new Object[] { null, null },
				new Object[] { "  Bob ", "41", 70, false, "2024-01-02" });
		// Only name is required. The listener lower-cases extra.code and returns null for other
		// columns, which leaves their values as converted.
		List<Object> list = importer.read(file.getPath(), Person.class, COLUMNS, new boolean[] { true, false, false, false, false, false }, 1,
				(column, value, row, col) -> "extra.code".equals(column) && value != null ? value.toString().toLowerCase() : null);
		assertEquals(2, list.size());
		Person ann = (Person) list.get(0);
		Person bob = (Person) list.get(1);
		assertEquals(Arrays.asList("Ann", 30, 88.5, true, birthday, "a1"), Arrays.asList(ann.name, ann.age, ann.score, ann.active, ann.birthday, ann.extra.get("code")));
		// Bob's row shows the conversions: the padded name is trimmed, the text 41 becomes Integer
		// 41, the numeric 70 becomes Double 70.0, and a date-only text becomes midnight of that
		// day.
		assertEquals(Arrays.asList("Bob", 41, 70.0, false, format.parse("2024-01-02 00:00:00")), Arrays.asList(bob.name, bob.age, bob.score, bob.active, bob.birthday));
		assertTrue(bob.extra.isEmpty());
	}

	/** An empty required cell and a value that can't be converted end the import, naming row and column */
	public static void importErrors(Importer importer, File dir) throws Throwable {
		boolean[] notNull = { true, false, false, false, false, false };
		// The second row's name is a single space, which counts as empty.
		File missing = writeImportFile(dir, new Object[] { "Ann", 30 }, new Object[] { " ", 41 });
		NullCellException empty = assertThrows(NullCellException.class, () -> importer.read(missing.getPath(), Person.class, COLUMNS, notNull, 0, null));
		// The message numbers rows and columns from 1, so the blank cell at zero-based row 1,
		// column 0 is reported as 2 and 1.
		assertEquals("导入Excel格式错误：第2行第1列不能为空！", empty.getMessage());
		File wrong = writeImportFile(dir, new Object[] { "Ann", "thirty" });
		// thirty cannot become the Integer age. With no listener the import fails at zero-based
		// row 0, column 1, which is reported as 1 and 2.
		Exception mismatch = assertThrows(Exception.class, () -> importer.read(wrong.getPath(), Person.class, COLUMNS, notNull, 0, null));
		assertEquals("导入Excel格式错误：第1行第2列格式不符合标准", mismatch.getMessage());
		// A listener may return an exception instead of a value, and the import throws it with its
		// type and message unchanged. The row and column the listener receives are zero-based.
		Throwable refused = assertThrows(IllegalStateException.class, () -> importer.read(wrong.getPath(), Person.class, COLUMNS, notNull, 0,
				(column, value, row, col) -> "age".equals(column) ? new IllegalStateException("bad age at " + row + "," + col) : null));
		assertEquals("bad age at 0,1", refused.getMessage());
		// A column that names no Person field ends in NoSuchFieldException.
		assertThrows(NoSuchFieldException.class, () -> importer.read(missing.getPath(), Person.class, new String[] { "nickname" }, notNull, 0, null));
		// A path that does not exist surfaces as FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> importer.read(new File(dir, "none.xls").getPath(), Person.class, COLUMNS, notNull, 0, null));
	}
}
