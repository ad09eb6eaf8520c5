/*
 * Turns Java values into SQL literal text. Strings are quoted with quote and backslash escaping,
 * dates are formatted for the configured database, enums are quoted, and Expression objects have
 * their ? placeholders filled with processed parameters. Any other value is returned unchanged,
 * and callers append it through its toString.
 */
package net.drasazo.db.parser;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.drasazo.configs.DbConfig;
import net.drasazo.util.StringUtil;

//将属性值转化为sql语句可执行的字符串类工具
public class ValueProcessor {
	//对属性值进行转换
	public static Serializable processValue(Serializable value) {
		// sql表达式
		if (value instanceof Expression) {
			value = processExpression((Expression) value);
		}
		// 字符串
		else if (value instanceof String) {
			// Example: O'Brien becomes 'O''Brien'.
			value = "'" + safeProcess(value) + "'";
		} else if (value instanceof Date || value instanceof java.sql.Date
				|| value instanceof Timestamp) {
			Date d = (Date) value;
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// For a database type other than mysql or oracle, the Date object is returned
			// unchanged.
			if (DbConfig.getDatabaseType().equals("mysql")) {
				value = "'" + sf.format(d) + "'";

			} else if (DbConfig.getDatabaseType().equals("oracle")) {
				value = "to_date('" + sf.format(d)
						+ "','yyyy-MM-dd hh24:mi:ss')";
			}
		}
		//枚举处理
		else if(value instanceof Enum){
			// The text between the quotes comes from the enum's toString, which is its constant
			// name unless the enum overrides it.
			return "'"+value+"'";
		}
		return value;
	}
	//对表达式进行转换处理
	private static Serializable processExpression(
			Expression expression) {
		//不带参数，直接返回表达式
		if (expression.getParams() == null) {
			// An expression without parameters is only wrapped in parentheses.
			return "(" + expression.getSql() + ")";
		}
		//根据占位符的顺序将参数填充值，替换对应占位符
		StringBuilder sql = new StringBuilder(expression.getSql());
		sql.insert(0, "(");
		//从上一个填入的值之后查找，值里的问号不算占位符
		int from = 0;
		for (Serializable param : expression.getParams()) {
			int index = sql.indexOf("?", from);
			if (index == -1) {
				throw new RuntimeException(expression.getSql() + "参数数量错误");
			}
			String value = processValue(param).toString();
			sql.replace(index, index + 1, value);
			from = index + value.length();
		}
		//如果还有剩余的占位符，则也会异常
		if (sql.indexOf("?", from) != -1) {
			throw new RuntimeException(expression.getSql() + "参数数量错误");
		}
		//加上括号，返回结果
		sql.append(")");
		return sql.toString();
	}
	//防止sql注入的转义方法
	protected static Serializable safeProcess(Serializable value) {
		// Single quotes are doubled first, then backslashes; neither replacement adds a character
		// the other one acts on.
		return StringUtil.replace(value.toString(), "'", "''").replace(
				"\\", "\\\\");
	}
}
