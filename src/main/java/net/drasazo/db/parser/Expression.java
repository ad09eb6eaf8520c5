/*
 * Pairs a SQL fragment with its parameters. Calling the constructor with no parameters stores an
 * empty array, not null.
 */
package net.drasazo.db.parser;

import java.io.Serializable;

/**
 * sql表达式：带?占位符的sql片段及按顺序填充占位符的参数
 */
public class Expression implements Serializable {

	private String sql;
	private Serializable[] params;

	public Expression(String sql, Serializable... params) {
		this.sql = sql;
		this.params = params;
	}

	public String getSql() {
		return sql;
	}

	public Serializable[] getParams() {
		return params;
	}
}
