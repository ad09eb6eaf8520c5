/*
 * Each method inserts one row into web_item and then returns success, throws, or returns an error
 * result. TestConfig's transaction prefixes include "add", so the three add methods qualify by
 * name. storeThenFail relies on @Transaction instead, and putThenFail matches no prefix and has no
 * annotation.
 */
package net.drasazo.testapp.service;

import net.drasazo.bean.ServiceResult;
import net.drasazo.db.annotation.Transaction;
import net.drasazo.services.Service;

/** Writes into web_item; the method names decide which calls run in a transaction. */
public class WebItemService extends Service {

	private static final String INSERT = "insert into web_item(name) values(?)";

	public ServiceResult addItem(String name) {
		executeUpdate(INSERT, new Object[] { name });
		return success(name);
	}

	public ServiceResult addThenFail(String name) {
		executeUpdate(INSERT, new Object[] { name });
		throw new IllegalStateException("failed after insert");
	}

	public ServiceResult addThenError(String name) {
		executeUpdate(INSERT, new Object[] { name });
		// The row is written before the error result is built, so a test can see whether an error
		// result, as opposed to an exception, keeps the insert.
		return error("refused " + name);
	}

	@Transaction
	public ServiceResult storeThenFail(String name) {
		executeUpdate(INSERT, new Object[] { name });
		throw new IllegalStateException("failed after insert");
	}

	public ServiceResult putThenFail(String name) {
		executeUpdate(INSERT, new Object[] { name });
		throw new IllegalStateException("failed after insert");
	}
}
