/*
 * Concatenates the string forms of its arguments when it is built. A null argument appends "null".
 */
package net.drasazo.util;

/**
 * 依次连接多个对象的字符串形式，toString返回连接结果
 */
public class StringLink {

	private final StringBuilder sb = new StringBuilder();

	public StringLink(Object... strs) {
		for (Object str : strs) {
			sb.append(str);
		}
	}

	@Override
	public String toString() {
		return sb.toString();
	}
}
