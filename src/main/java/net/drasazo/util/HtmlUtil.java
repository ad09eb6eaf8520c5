package net.drasazo.util;

import java.util.regex.Pattern;

/**
 * html处理工具类
 */
public class HtmlUtil {

	/**
	 * Group 1 captures an optional slash and group 2 captures the tag name in its original case.
	 */
	private static final Pattern SCRIPT_TAG = Pattern.compile("<(/?)(script)", Pattern.CASE_INSENSITIVE);

	// 把script标签的尖括号转义，使存入的文本在页面上不会作为脚本执行
	public static String processScript(String value) {
		if (value == null) {
			return null;
		}
		// Only the opening bracket is escaped, so "</Script>" becomes "&lt;/Script>".
		return SCRIPT_TAG.matcher(value).replaceAll("&lt;$1$2");
	}
}
