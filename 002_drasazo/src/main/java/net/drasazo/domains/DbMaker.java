package net.drasazo.domains;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import net.drasazo.db.annotation.Comment;
import net.drasazo.db.annotation.Default;
import net.drasazo.db.annotation.FieldType;
import net.drasazo.db.annotation.Index;
import net.drasazo.db.annotation.NotCreate;
import net.drasazo.db.annotation.NotNull;
import net.drasazo.db.annotation.PrimaryKey;
import net.drasazo.services.IService;

/**
 * Creates or extends MySQL tables from a class's fields; SHOW queries tell by row count whether a
 * table, column or index exists.
 */
public class DbMaker {
	public static final int MODE_CREATE = 1;
	public static final int MODE_UPDATE = 2;
	public static final int MODE_RECREATE = 3;
	private final int DO_CREATE = 1;
	private final int DO_UPDATE = 2;
	private final int DO_NOTHING = 3;
	private Logger log = null;
	private Serializable tableSchema;

	public DbMaker(String databaseName) {
		this.tableSchema = databaseName;
		log = Logger.getLogger("数据库表管理:");
	}

	/**
	 * Classes that do not extend Domain are skipped silently; others use MODE_UPDATE.
	 */
	public void makeTable(String tableName, Class domain, IService baseService) {
		if (Domain.class.isAssignableFrom(domain)) {
			makeTable(tableName, domain, baseService, MODE_UPDATE);
		}
	}

	public void makeTable(String tableName, Class domain, IService baseService, int mode) {
		List<Column> columns = getNeedCrateColumn(domain);
		int doWhat = dropTableIfNeed(tableName, columns, baseService, mode);
		// An unrecognised mode yields 0 from dropTableIfNeed, which matches no case, so nothing is
		// run or logged.
		switch (doWhat) {
		case DO_CREATE:
			String sql = generateCreateSql(tableName, columns);
			baseService.execute(sql);
			processIndex(tableName, columns, baseService);
			log.info(sql);
			log.info(tableName + " created");
			break;
		case DO_UPDATE:
			sql = generateUpdateSql(tableName, columns, baseService);
			processIndex(tableName, columns, baseService);
			if(sql==null) {
				log.info(tableName + " not need updated");
			}else {
				log.info(sql);
				log.info(tableName + " updated");
				baseService.execute(sql);
			}
			break;
		case DO_NOTHING:
			log.info(tableName + " not need create");
			break;
		}

	}

	private boolean processIndex(String tableName, List<Column> columns, IService baseService) {
		boolean flag = false;
		for (Column column : columns) {
			if (column.index != null) {
				flag = true;
				boolean execute = updateIndex(tableName, column, baseService);
				if (execute) {
					log.info(tableName + " column " + column.columnName + " add  " + column.index);
				}
			}
		}
		return flag;
	}

	private boolean updateIndex(String tableName, Column column, IService baseService) {
		// Any existing index on the column, whatever its kind, prevents adding another.
		String sql = "show index from  " + tableSchema + "." + tableName + " where column_name like '"
				+ column.columnName + "'";
		boolean exist = baseService.executeUpdate(sql, null) == 0 ? false : true;
		if (exist) {
			return false;
		}
		// Example: index "INDEX" on column name gives ALTER TABLE db.t ADD INDEX  ( `name` ).
		sql = "ALTER TABLE " + tableSchema + "." + tableName + " ADD " + column.index + "  ( `" + column.columnName
				+ "` ) ";
		baseService.executeUpdate(sql, null);
		return true;
	}

	private String generateUpdateSql(String tableName, List<Column> columns, IService baseService) {
		columns = getNeedAddColumns(tableName, columns, baseService);
		for (Column c : columns) {
			log.info(tableName + " add new column " + c.columnName);
		}
		StringBuilder sql = new StringBuilder();
		sql.append("ALTER TABLE `");
		sql.append(tableName);
		sql.append("` Add ");
		if (columns.size() == 0) {
			return null;
		}
		// Several new columns go in one parenthesised ADD; name (String) and age (int) give ALTER
		// TABLE `t` Add (`name` varchar(40) DEFAULT NULL,`age` int(11) DEFAULT 0).
		sql.append("(");
		for (Column column : columns) {
			this.processName(sql, column);
			this.processType(sql, column);
			this.processUtf8mb4(sql, column);
			this.processNotNull(sql, column);
			this.processDefault(sql, column);
			this.processComment(sql, column);
			sql.append(",");
		}
		sql.deleteCharAt(sql.length() - 1);
		sql.append(")");
		return sql.toString();
	}

	private List<Column> getNeedAddColumns(String tableName, List<Column> columns, IService baseService) {
		List<Column> needAddcolumns = new ArrayList<>();
		Column column = null;
		for (int i = 0; i < columns.size(); i++) {
			column = columns.get(i);
			if (!checkColumnExist(tableName, column.columnName, baseService)) {
				needAddcolumns.add(column);
			}
		}
		return needAddcolumns;
	}

	private boolean checkColumnExist(String tableName, String columnName, IService baseService) {
		return baseService.executeUpdate(
				"SHOW COLUMNS FROM " + tableSchema + "." + tableName + " where Field='" + columnName + "'",
				null) == 0 ? false : true;
	}

	private int dropTableIfNeed(String tableName, List<Column> columns, IService baseService, int mode) {
		boolean tableExist = checkTableExist(tableName, baseService);
		// A missing table is created in every mode, including unknown ones.
		if (!tableExist) {
			return DO_CREATE;
		}
		if (tableExist && mode == MODE_CREATE) {
			return DO_NOTHING;
		}
		if (mode == MODE_RECREATE) {
			dropTable(tableName, baseService);
			return DO_CREATE;
		}
		if (mode == MODE_UPDATE) {
			return DO_UPDATE;
		}
		return 0;
	}

	private void dropTable(String tableName, IService baseService) {
		String dropSql = "drop table " + tableName;
		baseService.execute(dropSql);
		log.info(dropSql);
	}

	private boolean checkTableExist(String tableName, IService baseService) {
		// Matches by LIKE in the connection's current database, not tableSchema.
		return baseService.executeUpdate("SHOW TABLE STATUS LIKE '" + tableName + "'", null) == 0 ? false : true;
	}

	private List<Column> getNeedCrateColumn(Class domain) {
		// Only fields declared on the class itself are seen, static ones included. Each becomes a
		// column unless marked NotCreate; the field named id is the primary key.
		Field[] fields = domain.getDeclaredFields();
		List<Column> columns = new ArrayList<Column>(fields.length);
		for (Field f : fields) {
			if (this.needCreate(f)) {
				boolean isPrimaryKey = f.getName().equals("id");
				String type = this.getSqlType(f, isPrimaryKey);
				boolean NotNull = this.hasNotNull(f);
				String defaultValue = this.getDefaultValue(f);
				String comment = this.getComment(f);
				String index = this.getIndex(f);
				boolean utf8mb4 = this.getUtf8mb4(f);
				columns.add(new Column(f.getName(), type, NotNull, defaultValue, comment, isPrimaryKey,
						f.getGenericType(), index, utf8mb4));
			}
		}
		return columns;
	}

	private boolean getUtf8mb4(Field f) {
		if (f.isAnnotationPresent(FieldType.class)) {
			FieldType type = f.getAnnotation(FieldType.class);
			switch (type.type()) {
			case VARCHAR:
				return type.utf8mb4();
			case TEXT:
				return type.utf8mb4();
			default:
				return false;
			}
		}
		return false;
	}

	private String getIndex(Field f) {
		if (f.isAnnotationPresent(Index.class)) {
			Index index = f.getAnnotation(Index.class);
			return index.value();
		}
		return null;
	}

	private String getDefaultValue(Field f) {
		if (f.isAnnotationPresent(Default.class)) {
			Default defaultValue = f.getAnnotation(Default.class);
			return defaultValue.value();
		}
		return null;
	}

	private String getComment(Field f) {
		if (f.isAnnotationPresent(Comment.class)) {
			Comment comment = f.getAnnotation(Comment.class);
			return comment.value();
		}
		return null;
	}

	private boolean hasNotNull(Field f) {
		if (f.isAnnotationPresent(NotNull.class)) {
			return true;
		}
		return false;
	}

	private String generateCreateSql(String tableName, List<Column> columns) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE `");
		sql.append(tableName);
		sql.append("` (");
		// Clauses follow MySQL column definition order: name, type, charset, NOT NULL, DEFAULT,
		// COMMENT.
		for (Column column : columns) {
			this.processName(sql, column);
			this.processType(sql, column);
			this.processUtf8mb4(sql, column);
			this.processNotNull(sql, column);
			this.processDefault(sql, column);
			this.processComment(sql, column);
			sql.append(",");
		}
		// The comma after the last column is consumed here, so the class needs a field named id;
		// id (int) and name (String) give CREATE TABLE `t` (`id` int(11) NOT NULL
		// auto_increment,`name` varchar(40) DEFAULT NULL,PRIMARY KEY  (`id`)) ENGINE=InnoDB
		// DEFAULT CHARSET=utf8.
		sql.append("PRIMARY KEY  (`id`)) ENGINE=InnoDB DEFAULT CHARSET=utf8");
		return sql.toString();
	}

	private void processUtf8mb4(StringBuilder sql, Column column) {
		if (column.utf8mb4) {
			sql.append(" CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci ");
		}
	}

	private void processType(StringBuilder sql, Column column) {
		sql.append(" ");
		sql.append(column.sqlType);

	}

	private void processName(StringBuilder sql, Column column) {
		sql.append("`");
		sql.append(column.columnName);
		sql.append("`");
	}

	private void processComment(StringBuilder sql, Column column) {
		// Key columns get NOT NULL from getSqlType, so no NOT NULL, DEFAULT or COMMENT is added
		// for them.
		if (column.isPrimaryKey) {
			return;
		}
		if (column.comment != null) {
			sql.append(" COMMENT '");
			sql.append(column.comment);
			// The closing quote follows a space, so comment "age" is stored as 'age '.
			sql.append(" '");
		}
	}

	private void processDefault(StringBuilder sql, Column column) {
		if (column.isPrimaryKey) {
			return;
		}
		// An explicit Default is always quoted as a string literal; type-based defaults are not
		// quoted.
		if (column.defaultValue != null) {
			sql.append(" DEFAULT '");
			sql.append(column.defaultValue);
			sql.append("'");
		} else {
			String defalutValue = getDefault(column);
			if (defalutValue == null) {
				return;
			}
			sql.append(" DEFAULT ");
			sql.append(defalutValue);
		}
	}

	private String getDefault(Column column) {
		Type type = column.genericType;
		if (type == String.class) {
			// NOT NULL text columns get '' because DEFAULT NULL would contradict the constraint.
			if (column.NotNull) {
				return "''";
			}
			return "NULL";
		}
		if (type == int.class || type == Integer.class) {
			return "0";
		}
		if (type == double.class || type == Double.class) {
			return "0";
		}
		if (type == boolean.class || type == Boolean.class) {
			return "0";
		}
		return null;
	}

	private void processNotNull(StringBuilder sql, Column column) {
		if (column.isPrimaryKey) {
			return;
		}
		if (column.NotNull) {
			sql.append(" NOT NULL");
		}
	}

	private boolean needCreate(Field f) {
		if (f.isAnnotationPresent(NotCreate.class)) {
			return false;
		}
		return true;
	}

	private String getSqlType(Field f, boolean isPrimary) {
		if (isPrimary) {
			// Without PrimaryKey the id column is an auto-increment int.
			if (f.isAnnotationPresent(PrimaryKey.class)) {
				net.drasazo.db.annotation.PrimaryKey type = f.getAnnotation(net.drasazo.db.annotation.PrimaryKey.class);
				switch (type.value()) {
				case INCREMENT:
				case IDENTITY:
				case SEQUENCE:
				case NATIVE:
					return "int(11) NOT NULL auto_increment";
				case ASSIGNED:
					// Assigned keys stay int only for int fields; any other type becomes
					// varchar(40).
					Class t = f.getType();
					if (t == int.class || t == Integer.class) {
						return "int(11) NOT NULL";
					}
					return "varchar(40) DEFAULT NULL";
				case FOREIGN:
					throw new RuntimeException("框架未处理外键");
				default:
					return "";
				}
			} else {
				return "int(11) NOT NULL auto_increment";

			}
		}
		if (f.isAnnotationPresent(FieldType.class)) {
			FieldType type = f.getAnnotation(FieldType.class);
			// FieldType overrides the Java type; DECIMAL with length 10 and precision 2 gives
			// decimal(10,2). A kind not listed here falls through to the Java type mapping.
			switch (type.type()) {
			case VARCHAR:
				return "varchar(" + type.length() + ")";
			case TEXT:
				return "TEXT";
			case DATE:
				return "DATE";
			case DATETIME:
				return "DATETIME";
			case TIME:
				return "TIME";
			case DECIMAL:
				return "decimal(" + type.length() + "," + type.precision() + ")";
			case INT:
				return "int(" + type.length() + ")";
			}
		}
		Type type = f.getGenericType();
		if (type == String.class) {
			return "varchar(40)";
		}
		if (type == int.class || type == Integer.class) {
			return "int(11)";
		}
		if (type == double.class || type == Double.class) {
			return "decimal(12,2)";
		}
		if (type == java.util.Date.class || type == java.sql.Date.class) {
			return "DATE";
		}
		if (type == Time.class) {
			return "TIME";
		}
		if (type == boolean.class || type == Boolean.class) {
			return "bit(1)";
		}
		// Unmapped types, long for example, abort the whole makeTable call.
		throw new RuntimeException("框架未处理的类型" + f.getGenericType());
	}

}
