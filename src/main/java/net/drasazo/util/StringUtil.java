/*
 * Static null-tolerant string helpers. isBlank underlies several of the others.
 */
package net.drasazo.util;

import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtil {

	// 为null、空串或只含空白字符
	public static boolean isBlank(String str) {
		// trim drops every character up to and including a space, so "\t\n" counts as blank.
		return str == null || str.trim().isEmpty();
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	// 字符在字符串中出现的次数
	public static int count(String str, char c) {
		if (str == null) {
			return 0;
		}
		int n = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == c) {
				n++;
			}
		}
		return n;
	}

	// 首字母大写
	public static String toUpperCaseFirstWord(String str) {
		if (isBlank(str)) {
			return str;
		}
		// A leading space is left as is, so " abc" is returned unchanged.
		return Character.toUpperCase(str.charAt(0)) + str.substring(1);
	}

	// 首字母小写
	public static String toLowerCaseFirstWord(String str) {
		if (isBlank(str)) {
			return str;
		}
		return Character.toLowerCase(str.charAt(0)) + str.substring(1);
	}

	// 用分隔符连接数组，数组为null时返回null
	public static String arrayToString(Object[] array, String separator) {
		if (array == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Writes the separator between elements only, so {"a","b"} with "," gives "a,b" and an
		// empty array gives "".
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			// Null elements are written as "null".
			sb.append(array[i]);
		}
		return sb.toString();
	}

	// 用分隔符连接列表，列表为null时返回null
	public static String listToString(List<?> list, String separator) {
		return list == null ? null : arrayToString(list.toArray(), separator);
	}

	// 替换全部出现的子串（按字面，不是正则）
	public static String replace(String str, String target, String replacement) {
		if (str == null) {
			return null;
		}
		// Literal replacement, so "a.b" with target "." and replacement "-" gives "a-b".
		return str.replace(target, replacement);
	}
}
