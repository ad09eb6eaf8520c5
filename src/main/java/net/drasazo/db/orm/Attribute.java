/*
 * Holds one entity field's name, its java.sql.Types code and whether it is a table column.
 * dbColumn is false for fields marked @NotCreate.
 */
package net.drasazo.db.orm;

/**
 * 实体类的一个字段：字段名、对应的java.sql.Types类型、是否是数据库表的列
 */
public class Attribute {
	private String name;
	private int sqlType;
	private boolean dbColumn;

	public Attribute(String name, int sqlType, boolean dbColumn) {
		this.name = name;
		this.sqlType = sqlType;
		this.dbColumn = dbColumn;
	}

	public String getName() {
		return name;
	}

	public int getSqlType() {
		return sqlType;
	}

	public boolean isDbColumn() {
		return dbColumn;
	}
}
