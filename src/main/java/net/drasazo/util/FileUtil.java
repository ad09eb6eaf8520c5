/*
 * Returns the text after a file name's last dot, so "a.tar.gz" gives "gz" and "notes." gives an
 * empty string.
 */
package net.drasazo.util;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 文件后缀（不含点），如 "report.xls" 得 "xls"；没有后缀时为空串
	 */
	public static String getFileSuffix(String fileName) {
		int index = fileName.lastIndexOf('.');
		if (index < 0) {
			return "";
		}
		return fileName.substring(index + 1);
	}
}
