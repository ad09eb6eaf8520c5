/*
 * Runs SQL on the current request's connection and turns JDBC results into update counts,
 * generated keys, row maps or converted values. Every public method sends a SQLException through
 * fail, which records it for rollback when a TransactionMgr exists, and then throws the returned
 * RuntimeException. Each call opens and closes its own Statement, but the connection is not closed
 * here, so its owner must close it.
 */
package net.drasazo.db.executor;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.drasazo.db.parser.batch.BatchField;
import net.drasazo.db.parser.batch.BatchSetter;
import net.drasazo.db.parser.batch.BatchSqlHolder;
import net.drasazo.db.pool.ConnectionMgr;
import net.drasazo.db.tx.TransactionMgr;
import net.drasazo.ioc.ActionContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 在当前宿主的连接上执行sql：Spring Boot下是ConnectionMgr持有的请求连接，
 * 否则是ActionContext的连接。sql出错时抛出RuntimeException。
 */
@Component
public class JdbcExecutor {

	/** 只在Spring Boot下注入，框架自己的IoC下为null */
	@Autowired(required = false)
	private ConnectionMgr connectionMgr;

	/**
	 * Null when no TransactionMgr bean exists, and fail then only wraps the exception.
	 */
	@Autowired(required = false)
	private TransactionMgr transactionMgr;

	/**
	 * Resolved on every call, so each statement runs on whatever connection the current request
	 * holds at that moment.
	 */
	private Connection getConnection() {
		if (connectionMgr != null) {
			return connectionMgr.getConnection();
		}
		return ActionContext.getContext().getConnection();
	}

	/**
	 * 语句失败：Spring Boot下记下异常并要求回滚，再抛出
	 */
	private RuntimeException fail(String sql, SQLException e) {
		if (transactionMgr != null) {
			transactionMgr.setSqlException(e);
			transactionMgr.setNeedRollBack();
		}
		// The message is the driver's text followed by the SQL in brackets, and the SQLException
		// is kept as the cause.
		return new RuntimeException(e.getMessage() + " [" + sql + "]", e);
	}

	/**
	 * 执行sql，返回影响的行数；查询语句（如SHOW）返回结果的行数
	 */
	public int update(String sql) {
		try (Statement st = getConnection().createStatement()) {
			// execute returns true when the statement produced a ResultSet, and count uses that
			// flag to choose how it counts.
			return count(st, st.execute(sql));
		} catch (SQLException e) {
			throw fail(sql, e);
		}
	}

	public int update(String sql, Object[] params) {
		try (PreparedStatement ps = getConnection().prepareStatement(sql)) {
			// JDBC placeholders are 1-based, so params[0] binds the first ?. An empty array binds
			// nothing, and a null array throws NullPointerException.
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return count(ps, ps.execute());
		} catch (SQLException e) {
			throw fail(sql, e);
		}
	}

	/**
	 * An UPDATE that touches 2 rows returns 2 from getUpdateCount. A SHOW that lists 3 rows is
	 * read to the end and returns 3.
	 */
	private int count(Statement st, boolean isResultSet) throws SQLException {
		if (!isResultSet) {
			return st.getUpdateCount();
		}
		int rows = 0;
		try (ResultSet rs = st.getResultSet()) {
			while (rs.next()) {
				rows++;
			}
		}
		return rows;
	}

	/**
	 * 执行插入，返回数据库生成的主键，没有生成主键时返回null
	 */
	public Serializable add(String sql, String primaryKey) {
		// Passing the key column's name asks the driver to return that column's generated value
		// after executeUpdate.
		try (PreparedStatement ps = getConnection().prepareStatement(sql, new String[] { primaryKey })) {
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				// Only the first column of the first returned row is used, and an insert that
				// generates no key gives null.
				return rs.next() ? (Serializable) rs.getObject(1) : null;
			}
		} catch (SQLException e) {
			throw fail(sql, e);
		}
	}

	/**
	 * 批量执行：多值形式逐条执行拼好的sql，否则用一条预编译sql，每个BatchSetter一行
	 */
	public boolean batchUpdate(BatchSqlHolder holder) {
		if (holder.isMultiValues()) {
			try (Statement st = getConnection().createStatement()) {
				for (String sql : holder.getSqls()) {
					st.addBatch(sql);
				}
				st.executeBatch();
				return true;
			} catch (SQLException e) {
				// When a batch fails, the message holds the whole list of statements as printed by
				// List.toString.
				throw fail(String.valueOf(holder.getSqls()), e);
			}
		}
		try (PreparedStatement ps = getConnection().prepareStatement(holder.getSql())) {
			for (BatchSetter setter : holder.getBatchSetters()) {
				// The index restarts at 1 for each row, so each setter must yield its fields in
				// placeholder order.
				int index = 1;
				while (setter.hasNext()) {
					BatchField field = setter.next();
					// A null value still needs a declared type for setNull. Types.NULL, which
					// OrmContext assigns to unmapped Java types, makes setObject let the driver
					// infer the type.
					if (field.getValue() == null) {
						ps.setNull(index++, field.getSqlType());
					} else if (field.getSqlType() == Types.NULL) {
						ps.setObject(index++, field.getValue());
					} else {
						ps.setObject(index++, field.getValue(), field.getSqlType());
					}
				}
				// Each setter becomes one batch row, and executeBatch sends all rows at once. The
				// method returns true or throws.
				ps.addBatch();
			}
			ps.executeBatch();
			return true;
		} catch (SQLException e) {
			throw fail(holder.getSql(), e);
		}
	}

	/**
	 * 查询结果，每行一个以列名为键的Map
	 */
	public List<Map<String, Object>> queryForList(String sql) {
		try (Statement st = getConnection().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			ResultSetMetaData meta = rs.getMetaData();
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					// The key is the column label, so an alias such as "COUNT(*) AS n" gives key
					// n. A repeated label overwrites the earlier value, and LinkedHashMap keeps
					// the column order.
					row.put(meta.getColumnLabel(i), rs.getObject(i));
				}
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw fail(sql, e);
		}
	}

	/**
	 * 查询结果第一列的值，转换为elementType
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List queryForList(String sql, Class<?> elementType) {
		try (Statement st = getConnection().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			List values = new ArrayList();
			while (rs.next()) {
				values.add(convert(rs.getObject(1), elementType));
			}
			return values;
		} catch (SQLException e) {
			throw fail(sql, e);
		}
	}

	/**
	 * 第一行的Map，没有数据时返回null
	 */
	public Map<String, Object> queryForMap(String sql) {
		List<Map<String, Object>> rows = queryForList(sql);
		// The full result is read into memory before the first row is taken.
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * 第一行第一列的值，转换为requiredType；没有数据时返回null
	 */
	public <T> T queryForObject(String sql, Class<T> requiredType) {
		List<?> values = queryForList(sql, requiredType);
		// cast throws ClassCastException when convert could not turn the value into requiredType.
		return values.isEmpty() ? null : requiredType.cast(values.get(0));
	}

	public Integer queryForInt(String sql) {
		// For example, a COUNT(*) that the driver returns as Long 7 becomes Integer 7 through
		// convert.
		return queryForObject(sql, Integer.class);
	}

	public void execute(String sql) {
		try (Statement st = getConnection().createStatement()) {
			st.execute(sql);
		} catch (SQLException e) {
			throw fail(sql, e);
		}
	}

	private Object convert(Object value, Class<?> type) {
		// Null values and values already of the target type are returned unchanged.
		if (value == null || type.isInstance(value)) {
			return value;
		}
		if (value instanceof Number) {
			Number number = (Number) value;
			if (type == Integer.class) {
				// intValue keeps only the low 32 bits, so Long 3000000000 becomes -1294967296.
				return number.intValue();
			} else if (type == Long.class) {
				return number.longValue();
			} else if (type == Double.class) {
				return number.doubleValue();
			}
		}
		// Any non-null value that is not already a String is converted with toString.
		if (type == String.class) {
			return value.toString();
		}
		// Other combinations are returned unconverted, so a later cast may fail.
		return value;
	}
}
