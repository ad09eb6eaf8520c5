/*
 * Keeps one JDBC Connection per HTTP request by caching it as a request attribute. Every caller in
 * the same request shares that connection until closeConnection clears it. The transaction flag
 * from TransactionMgr is passed to ConnectionProvider when the connection is first opened.
 */
package net.drasazo.db.pool;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

import net.drasazo.db.tx.TransactionMgr;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ConnectionMgr {
	public static final String CONNECTION = "REQUEST_CONNECTION";
	@Autowired
	private HttpServletRequest request;
	@Autowired
	private ConnectionProvider connectionProvider;
	// TransactionMgr injects this class too; Spring Boot 2.6+ refuses the cycle unless one side is lazy.
	@Autowired
	@Lazy
	private TransactionMgr transactionMgr;

	public Connection getConnection() {
		// needTx is read on every call but used only when nothing is cached yet. A connection
		// opened before startTransaction keeps the mode it was opened with.
		boolean needTx = transactionMgr.needTransaction();
		Connection connection = (Connection) request.getAttribute(CONNECTION);
		if (connection == null) {
			connection = connectionProvider.getConection(needTx);
			request.setAttribute(CONNECTION, connection);
		}
		return connection;
	}

	public void closeConnection() {
		Connection connection = (Connection) request.getAttribute(CONNECTION);
		if (connection != null) {
			connectionProvider.closeConnection(connection);
			// Clearing the attribute makes a later getConnection in the same request open a new
			// connection instead of returning the closed one.
			request.setAttribute(CONNECTION, null);
		}
	}

}
