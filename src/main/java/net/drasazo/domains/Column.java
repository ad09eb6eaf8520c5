/*
 * Package-private holder for one column's definition, filled only through its constructors and
 * setting fields with no checks. The two-argument constructor sets just the name and SQL type,
 * leaving the boolean flags false and the other references null.
 */
package net.drasazo.domains;

import java.lang.reflect.Type;

class Column {
	String columnName;
	String sqlType;
	boolean NotNull;
	String defaultValue;
	String comment;
	boolean isPrimaryKey;
	Type genericType;
	String index;
	boolean utf8mb4;

	public Column(String columnName, String sqlType) {
		super();
		this.columnName = columnName;
		this.sqlType = sqlType;
	}

	public Column(String columnName, String sqlType, boolean NotNull, String defaultValue, String comment,
			boolean isPrimaryKey, Type genericType, String index, boolean utf8mb4) {
		super();
		this.columnName = columnName;
		this.sqlType = sqlType;
		this.NotNull = NotNull;
		this.defaultValue = defaultValue;
		this.comment = comment;
		this.isPrimaryKey = isPrimaryKey;
		this.genericType = genericType;
		this.index = index;
		this.utf8mb4 = utf8mb4;
	}

}
