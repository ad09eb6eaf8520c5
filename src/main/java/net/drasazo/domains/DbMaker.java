/*
 * Creates or migrates a MySQL table from the declared fields of a domain class. makeTable turns
 * each field lacking @NotCreate into a Column descriptor. dropTableIfNeed then checks whether the
 * table exists and, depending on the mode, chooses to create it, alter it or leave it, dropping it
 * first in recreate mode. Create and update share the same per-column clause builders, and both
 * finish by adding any missing indexes. Existence of tables, columns and indexes is judged by
 * whether the SHOW statement run through IService.executeUpdate returns a nonzero count.
 */
package net.drasazo.domains;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.drasazo.db.annotation.Comment;
import net.drasazo.db.annotation.Default;
import net.drasazo.db.annotation.FieldType;
import net.drasazo.db.annotation.Index;
import net.drasazo.db.annotation.NotCreate;
import net.drasazo.db.annotation.NotNull;
import net.drasazo.db.annotation.PrimaryKey;
import net.drasazo.services.IService;

public class DbMaker {

    /**
     * Modes accepted by the four-argument makeTable; dropTableIfNeed maps each one to an action.
     */
    public static final int MODE_CREATE   = 1;
    public static final int MODE_UPDATE   = 2;
    public static final int MODE_RECREATE = 3;

    /**
     * Internal results of dropTableIfNeed that select the branch in makeTable; 0, returned for an
     * unknown mode, matches no case and does nothing.
     */
    private final int       DO_CREATE     = 1;
    private final int       DO_UPDATE     = 2;
    private final int       DO_NOTHING    = 3;

    private Logger          log           = null;

    /**
     * The database name given to the constructor. It qualifies the table in the SHOW INDEX, SHOW
     * COLUMNS and ADD index statements, while CREATE, the column ALTER, DROP and SHOW TABLE STATUS
     * use the bare table name.
     */
    private Serializable    tableSchema;

    public DbMaker(final String databaseName) {
        this.tableSchema = databaseName;
        log = Logger.getLogger("数据库表管理:");
    }

    /**
     * 创建一个表，默认如果有表了则进行更新
     * @param tableName
     * @param domain
     * @param baseService
     */
    public void makeTable(final String tableName, final Class domain, final IService baseService)
    {

        // Classes that are not Domain subtypes are ignored without notice. Domain ones use
        // MODE_UPDATE, so an existing table only gains missing columns and indexes.
        if (Domain.class.isAssignableFrom(domain)) {
            makeTable(tableName, domain, baseService, MODE_UPDATE);
        }

    }

    /**
     * 创建一个表
     * @param tableName
     * @param domain       实体
     * @param baseService
     * @param Mode         1 如果存在表 不建表 2 处理更新操作 3 drop 表 然后重建表
     */
    public void makeTable(final String tableName, final Class domain,
            final IService baseService, final int Mode)
    {

        // Columns are collected before the existence check so that create and update both work
        // from the same descriptors.
        List<Column> columns = getNeedCrateColumn(domain);
        int doWhat = dropTableIfNeed(tableName, columns, baseService, Mode);

        switch (doWhat) {

        // 创建表语句
            case DO_CREATE: {
                String sql = generateCreateSql(tableName, columns);
                baseService.execute(sql);
                processIndex(tableName, columns, baseService);

                log.info(sql);
                log.info(tableName + " created");
                break;
            }
            case DO_UPDATE: {
                // 更新表语句
                String sql = generateUpdateSql(tableName, columns, baseService);
                // null means every column already exists; indexes are still checked because a new
                // @Index on an existing column needs no column ALTER.
                if (sql == null) {
                    processIndex(tableName, columns, baseService);
                    log.info(tableName + " not need updated");
                    break;
                }
                log.info(sql);
                log.info(tableName + " updated");
                baseService.execute(sql);
                // After the ALTER, so an index may name a column that it has just added.
                processIndex(tableName, columns, baseService);


                break;
            }
            case DO_NOTHING: {
                log.info(tableName + " not need create");
                break;
            }

        }
    }

    private boolean processIndex(final String tableName, final List<Column> columns,
            final IService baseService)
    {
        boolean flag = false;
        Map<String, String> indexMap = new HashMap<>();
        for (Column column : columns) {
            if (INDEX.UNIQUE.equals(column.index) || INDEX.FULLTEXT.equals(column.index)) {
                flag = true;
                updateIndex(tableName, column, baseService);
            } else if (column.index != null) {
                flag = true;
                String columnnNames = indexMap.get(column.index);
                indexMap.put(column.index, columnnNames == null ? column.columnName : columnnNames
                        + "," + column.columnName);
            }
        }

        for (String index : indexMap.keySet()) {
            boolean execute = updateIndex(tableName, index, indexMap.get(index), baseService);
            if (execute) {
                log.info(tableName + " column " + indexMap.get(index) + " add " + " index " + index);
            }
        }

        return flag;

    }

    /**
     * Skips the ALTER and returns false when SHOW INDEX finds a key whose name matches indexName
     * with LIKE; returns true after issuing the ADD index.
     */
    private boolean updateIndex(final String tableName, final String indexName,
            final String columns, final IService baseService)
    {

        String sql = "show index from  "
                + tableSchema
                + "."
                + tableName
                + " where key_name like '"
                + indexName
                + "'";

        boolean exist = baseService.executeUpdate(sql, null) != 0;
        if (exist) {
            return false;
        }

        sql = "ALTER TABLE " + tableSchema + "." + tableName + " ADD index " + indexName + "  ( "
                + columns + " ) ";

        baseService.executeUpdate(sql, null);

        return true;
    }

    /**
     * Looks up by column name instead of index name, so any existing index that covers the column,
     * of whatever kind, suppresses adding this one. column.index supplies the index keyword,
     * giving "ALTER TABLE schema.t ADD <column.index> ( `email` )" for a column email.
     */
    private boolean updateIndex(final String tableName, final Column column, final IService baseService)
    {
        String sql = "show index from  " + tableSchema + "." + tableName + " where column_name like '"
                + column.columnName + "'";
        boolean exist = baseService.executeUpdate(sql, null) == 0 ? false : true;
        if (exist) {
            return false;
        }
        sql = "ALTER TABLE " + tableSchema + "." + tableName + " ADD " + column.index + "  ( `" + column.columnName
                + "` ) ";
        baseService.executeUpdate(sql, null);
        return true;
    }

    /**
     * Only missing columns are added, all in one statement. Example: missing columns nickname
     * (String) and age (int) give "ALTER TABLE `t` Add (`nickname` varchar(40) DEFAULT NULL,`age`
     * int(11) DEFAULT 0)".
     */
    private String generateUpdateSql(final String tableName, List<Column> columns,
            final IService baseService)
    {

        // 获得缺少的列
        columns = getNeedAddColumns(tableName, columns, baseService);

        for (Column c : columns) {
            log.info(tableName + " add new column " + c.columnName);
        }
        // 创建表抬头
        StringBuilder sql = new StringBuilder();
        sql.append("ALTER TABLE `");
        sql.append(tableName);
        sql.append("` Add ");

        // The header built so far is discarded here; the caller reads null as nothing to add.
        if (columns.size() == 0) {
            return null;
        }
        sql.append("(");

        // 创建各个列的属性
        for (Column column : columns) {

            processName(sql, column);
            processType(sql, column);
            processUtf8mb4(sql, column);
            processNotNull(sql, column);
            processDefault(sql, column);
            processComment(sql, column);
            sql.append(",");
        }

        // 删除最后面的逗号
        sql.deleteCharAt(sql.length() - 1);
        sql.append(")");

        return sql.toString();
    }

    /**
     * Issues one SHOW COLUMNS query per column and keeps the absent descriptors in their original
     * order.
     */
    private List<Column> getNeedAddColumns(final String tableName, final List<Column> columns,
            final IService baseService)
    {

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

    private boolean checkColumnExist(final String tableName, final String columnName,
            final IService baseService)
    {

        return baseService.executeUpdate("SHOW COLUMNS FROM " + tableSchema + "." + tableName
                + " where Field=" + "'" + columnName + "'", null) != 0;

    }

    /**
     * Mode and existence map to an action. No table gives DO_CREATE in every mode. An existing
     * table gives DO_NOTHING for MODE_CREATE, is dropped and gives DO_CREATE for MODE_RECREATE,
     * and gives DO_UPDATE for MODE_UPDATE.
     */
    private int dropTableIfNeed(final String tableName, final List<Column> columns,
            final IService baseService, final int mode)
    {
        boolean tableExist = checkTableExist(tableName, baseService);

        // 如果当前没有表 可以创建
        if (!tableExist) {

            return DO_CREATE;
        }
        // 如果当前有表，并且 模式为 MODE_CREATE 不能创建任何东西
        if (tableExist && mode == MODE_CREATE) {
            return DO_NOTHING;
        }

        // 删除原表，然后创建
        if (mode == MODE_RECREATE) {
            dropTable(tableName, baseService);
            return DO_CREATE;
        }

        // 尝试进行更新
        if (mode == MODE_UPDATE) {
            return DO_UPDATE;
        }

        return 0;
    }

    private void dropTable(final String tableName, final IService baseService)
    {
        String dropSql = "drop table " + tableName;
        baseService.execute(dropSql);
        log.info(dropSql);
    }

    /**
     * 检测表是否存在
     * @param tableName    表名
     * @param baseService  数据库服务
     * @return             true 如果表存在 false 如果表不存在
     */
    private boolean checkTableExist(final String tableName, final IService baseService)
    {

        // 执行查询是否存在表
        return baseService.executeUpdate("SHOW TABLE STATUS LIKE '" + tableName + "'", null) != 0;
    }

    /**
     * 获得需要创建的列 所有有NotCreate标签的将被剔除
     * @param domain
     * @return
     */
    private List<Column> getNeedCrateColumn(final Class domain)
    {
        // 获得属性
        Field[] fields = domain.getDeclaredFields();
        List<Column> columns = new ArrayList<>(fields.length);

        for (Field f : fields) {

            // 是需要创建的才处理，否则不处理
            if (needCreate(f)) {

                // 检测当前属性是否为主键 如果 属性名为 id 认为是主键
                boolean isPrimaryKey = f.getName().equals("id");

                // Primary-key status is decided only by the field name id; a @PrimaryKey
                // annotation on another field has no effect, because getSqlType reads it only when
                // isPrimary is true.
                String type = getSqlType(f, isPrimaryKey);

                boolean notNull = hasNotNull(f);

                String defaultValue = getDefaultValue(f);

                String comment = getComment(f);

                String index = getIndex(f);

                boolean utf8mb4 = getUtf8mb4(f);

                // The Java generic type is kept so that getDefault can pick an implicit default
                // later.
                columns.add(new Column(f.getName(), type, notNull, defaultValue, comment,
                        isPrimaryKey, f.getGenericType(), index, utf8mb4));
            }
        }

        return columns;

    }

    private boolean getUtf8mb4(final Field f)
    {
        if (f.isAnnotationPresent(FieldType.class)) {
            FieldType type = f.getAnnotation(FieldType.class);
            switch (type.type()) {
                case VARCHAR:
                    return type.utf8mb4();

                case TEXT:
                    return type.utf8mb4();

            }
        }
        return false;
    }

    private String getIndex(final Field f)
    {
        if (f.isAnnotationPresent(Index.class)) {
            Index index = f.getAnnotation(Index.class);
            return index.value();
        }
        return null;
    }

    private String getDefaultValue(final Field f)
    {

        if (f.isAnnotationPresent(Default.class)) {
            Default defaultValue = f.getAnnotation(Default.class);
            return defaultValue.value();
        }

        return null;
    }

    private String getComment(final Field f)
    {

        if (f.isAnnotationPresent(Comment.class)) {
            Comment comment = f.getAnnotation(Comment.class);
            return comment.value();
        }

        return null;
    }

    private boolean hasNotNull(final Field f)
    {
        return f.isAnnotationPresent(NotNull.class);
    }

    /**
     * 创建Create Table 语句
     * @return
     */
    private String generateCreateSql(final String tableName, final List<Column> columns)
    {

        // 创建表抬头
        StringBuilder sql = new StringBuilder();
        // Every column clause ends in a comma, which the fixed PRIMARY KEY (`id`) suffix consumes,
        // so the statement expects a column named id. Example: fields id and name give "CREATE
        // TABLE `t` (`id` int(11) NOT NULL auto_increment,`name` varchar(40) DEFAULT NULL,PRIMARY
        // KEY  (`id`)) ENGINE=InnoDB DEFAULT CHARSET=utf8".
        sql.append("CREATE TABLE `");
        sql.append(tableName);
        sql.append("` (");

        // 创建各个列的属性
        for (Column column : columns) {

            processName(sql, column);
            processType(sql, column);
            processUtf8mb4(sql, column);
            processNotNull(sql, column);
            processDefault(sql, column);
            processComment(sql, column);

            sql.append(",");
        }

        sql.append("PRIMARY KEY  (`id`)) ENGINE=InnoDB DEFAULT CHARSET=utf8");

        return sql.toString();
    }

    private void processUtf8mb4(final StringBuilder sql, final Column column)
    {
        if (column.utf8mb4) {
            sql.append(" CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci ");
        }

    }

    private void processType(final StringBuilder sql, final Column column)
    {
        sql.append(" ");
        sql.append(column.sqlType);
    }

    private void processName(final StringBuilder sql, final Column column)
    {
        sql.append("`");
        sql.append(column.columnName);
        sql.append("`");
    }

    private void processComment(final StringBuilder sql, final Column column)
    {

        // Primary keys get no NOT NULL, DEFAULT or COMMENT from these builders, because their type
        // string from getSqlType already carries NOT NULL and, where chosen, auto_increment.
        if (column.isPrimaryKey) {
            return;
        }
        if (column.comment != null) {
            sql.append(" COMMENT '");
            sql.append(column.comment);
            sql.append(" '");
        }

    }

    private void processDefault(final StringBuilder sql, final Column column)
    {
        if (column.isPrimaryKey) {
            return;
        }
        // An explicit @Default is always quoted, giving DEFAULT '5' even for a number; the
        // implicit defaults from getDefault are emitted unquoted.
        if (column.defaultValue != null) {
            sql.append(" DEFAULT '");
            sql.append(column.defaultValue);
            sql.append("'");
        } else {
            // 按字段类型获取默认值
            String defalutValue = getDefault(column);
            if (defalutValue == null) {
                return;
            }
            sql.append(" DEFAULT ");
            sql.append(defalutValue);
        }

    }

    private String getDefault(final Column column)
    {
        Type type = column.genericType;
        if (type == String.class) {
            if (column.NotNull) {
                return "''";
            } else {
                return "NULL";
            }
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

    private void processNotNull(final StringBuilder sql, final Column column)
    {
        if (column.isPrimaryKey) {
            return;
        }

        if (column.NotNull) {
            sql.append(" NOT NULL");
        }

    }

    private boolean needCreate(final Field f)
    {
        return !f.isAnnotationPresent(NotCreate.class);
    }

    private String getSqlType(final Field f, final boolean isPrimary)
    {
        if (isPrimary) {

            // For the id field: without @PrimaryKey it becomes an auto-increment int. With
            // ASSIGNED, an int or Integer id gives int(11) NOT NULL and any other type gives
            // varchar(40) NOT NULL. FOREIGN throws.
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                PrimaryKey type = f.getAnnotation(PrimaryKey.class);
                switch (type.value()) {

                // 返回自增长的整形
                    case INCREMENT:
                    case IDENTITY:
                    case SEQUENCE:
                    case NATIVE:
                        return "int(11) NOT NULL auto_increment";

                    // 手动指定主键
                    case ASSIGNED: {
                        Class t = f.getType();
                        if (t == int.class || t == Integer.class) {
                            return "int(11) NOT NULL";
                        }
                        return "varchar(40) NOT NULL";
                    }

                    case FOREIGN:
                        throw new RuntimeException("框架未处理外键");

                    default:
                        return "";
                }
            }

            return "int(11) NOT NULL auto_increment";
        }
        // Examples: @FieldType(type=VARCHAR, length=100) gives varchar(100), and DECIMAL with
        // length 10 and precision 2 gives decimal(10,2). A @FieldType whose type is not listed in
        // this switch falls through to the Java-type mapping below.
        if (f.isAnnotationPresent(FieldType.class)) {
            FieldType type = f.getAnnotation(FieldType.class);
            switch (type.type()) {

                case VARCHAR:
                    return "varchar(" + type.length() + ")";

                case TEXT:
                    return "TEXT";

                case MEDIUM_TEXT:
                    return "MEDIUMTEXT";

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

        // Without a matching @FieldType the Java type decides: java.util.Date maps to DATE, so no
        // time part is stored, and enums are stored as char(40).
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

        // util.Date 与 sql.Date 的处理
        if (type == Date.class || type == java.sql.Date.class) {
            return "DATE";
        }

        if (type == Time.class) {
            return "TIME";
        }

        if (type == boolean.class || type == Boolean.class) {
            return "bit(1)";
        }

        if (f.getType().isEnum()) {
            return "char(40)";
        }

        System.out.println(f.getType());
        System.out.println(f.getType().isEnum());
        // Any other type, such as long or a collection, aborts table creation with a
        // RuntimeException.
        throw new RuntimeException("框架未处理的类型" + f.getGenericType());
    }

}
