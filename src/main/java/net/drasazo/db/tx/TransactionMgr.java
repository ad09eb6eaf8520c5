/*
 * Stores transaction state as attributes of the current HTTP request: a need-transaction flag, a
 * rollback flag and a SQLException. Both flags read as false when absent. commitTx and rollbackTx
 * act on the connection from ConnectionMgr, so if none is cached yet for this request, one is
 * obtained first.
 */
package net.drasazo.db.tx;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import net.drasazo.db.pool.ConnectionMgr;
import net.drasazo.db.pool.ConnectionProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransactionMgr {
	public static final String TRANSACTION = "TRANSACTION_NEED";
	public static final String ROLLBACK = "ROLLBACK_NEED";
	public static final String SQLEXCEPTION = "SQLEXCEPTION_T";
	@Autowired
	private ConnectionProvider connectionProvider;
	@Autowired
	private HttpServletRequest request;
	@Autowired
	private ConnectionMgr connectionMgr;

	public void setNeedRollBack() {
		request.setAttribute(ROLLBACK, true);
	}

	/**
	 * An attribute set to something other than a Boolean would fail this cast with
	 * ClassCastException.
	 */
	public boolean needRollBack() {
		Boolean need = (Boolean) request.getAttribute(ROLLBACK);
		if (need == null) {
			return false;
		}
		return need;
	}

	public void startTransaction() {
		// Only marks the request; a connection already cached by ConnectionMgr is not reopened.
		request.setAttribute(TRANSACTION, true);
	}

	public void commitTx() {
		connectionProvider.commitTx(connectionMgr.getConnection());
	}

	public boolean needTransaction() {
		Boolean need = (Boolean) request.getAttribute(TRANSACTION);
		if (need == null) {
			return false;
		}
		return need;
	}

	public void rollbackTx() {
		connectionProvider.rollbackTx(connectionMgr.getConnection());
	}

	public void setSqlException(SQLException e) {
		request.setAttribute(SQLEXCEPTION, e);
	}

}
