/*
 * Manages the connection lifecycle over the configured DataSource. getConection turns auto-commit
 * off when a transaction is needed. commitTx and rollbackTx act only while auto-commit is off, and
 * closeConnection then releases the connection. A SQLException from any step is rethrown as
 * RuntimeException.
 */
package net.drasazo.db.pool;

import java.sql.Connection;
import java.sql.SQLException;

import net.drasazo.annotation.Inject;
import net.drasazo.configs.DbConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 在DbConfig持有的数据源（Config.configDbPool()）上打开、提交、回滚、关闭连接。
 * 传入的连接为null（尚未打开）时，除getConection外的方法什么也不做。
 */
@Component
public class ConnectionProvider {

	/**
	 * Both annotations are present so that the framework's own IoC and Spring can each inject the
	 * field.
	 */
	@Inject
	@Autowired
	private DbConfig dbConfig;

	/**
	 * 打开一个连接，需要事务时关闭自动提交
	 */
	public Connection getConection(boolean needTx) {
		try {
			Connection connection = dbConfig.getDataSource().getDataSource().getConnection();
			// needTx true means auto-commit is false, so nothing is committed until commitTx is
			// called.
			connection.setAutoCommit(!needTx);
			return connection;
		} catch (SQLException e) {
			throw new RuntimeException("can not open a database connection", e);
		}
	}

	public void closeConnection(Connection connection) {
		if (connection == null) {
			return;
		}
		try {
			connection.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void changeAutoCommitState(Connection connection, boolean needTx) {
		if (connection == null) {
			return;
		}
		try {
			connection.setAutoCommit(!needTx);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void commitTx(Connection connection) {
		try {
			// JDBC forbids commit and rollback while auto-commit is on, and in that mode every
			// statement has already been committed. The getAutoCommit check avoids that error.
			if (connection != null && !connection.getAutoCommit()) {
				connection.commit();
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void rollbackTx(Connection connection) {
		try {
			if (connection != null && !connection.getAutoCommit()) {
				connection.rollback();
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
