/*
 * Runs each ExcelFixture job against this package's ExcelUtil. Each job gets the static method
 * that matches its function type, or a lambda where it needs an instance call or several calls. A
 * Spring context built from SpringContextUtil and TypeConverter is opened before all tests and
 * closed after them. JUnit gives each test a fresh temporary folder for the files the jobs write.
 */
package net.drasazo.util.excel;

import java.io.File;

import net.drasazo.converter.TypeConverter;
import net.drasazo.util.SpringContextUtil;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The 002 ExcelUtil, whose TypeConverter comes from the Spring context
 */
public class ExcelUtilTest {

	private static AnnotationConfigApplicationContext spring;

	@TempDir
	File dir;

	@BeforeAll
	public static void startSpring() {
		spring = new AnnotationConfigApplicationContext(SpringContextUtil.class, TypeConverter.class);
	}

	@AfterAll
	public static void stopSpring() {
		spring.close();
	}

	@Test
	public void exportsBlocksWithRegionsStylesAndListeners() throws Exception {
		ExcelFixture.exportBlocks(ExcelUtil::exportExcel, dir);
	}

	@Test
	public void exportsUnderAHeaderTemplate() throws Exception {
		ExcelFixture.exportUnderHead(ExcelUtil::exportExcelWithHead, dir);
	}

	@Test
	public void exportsValuesPastAMergedRegion() throws Exception {
		ExcelFixture.exportAcrossRegion(ExcelUtil::exportExcel, dir);
	}

	@Test
	public void exportsManyCellsWithOneStyle() throws Exception {
		ExcelFixture.exportManyStyledCells(ExcelUtil::exportExcel, dir);
	}

	@Test
	public void exportsOneSheetPerExcelDatas() throws Exception {
		ExcelFixture.exportSheets(list -> new ExcelUtil().exportExcel(list), dir);
	}

	@Test
	public void exportsAddedPictures() throws Exception {
		// Builds the workbook in steps. fillSheet writes the ExcelDatas, addPicture places the
		// file on sheet pics with the numbers 1, 1, 3, 3, and exportExcel turns the workbook into
		// the stream.
		ExcelFixture.exportPicture((datas, picture) -> {
			HSSFWorkbook workbook = ExcelUtil.fillSheet(new HSSFWorkbook(), datas);
			ExcelUtil.addPicture(picture, workbook, "pics", 1, 1, 3, 3);
			return ExcelUtil.exportExcel(workbook);
		}, dir);
	}

	@Test
	public void importsRowsIntoObjects() throws Throwable {
		ExcelFixture.importRows(ExcelUtil::getListFromExcel, dir);
	}

	@Test
	public void importErrorsNameTheRowAndColumn() throws Throwable {
		ExcelFixture.importErrors(ExcelUtil::getListFromExcel, dir);
	}
}
