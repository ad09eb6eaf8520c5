/*
 * Contract for a source that exposes a DataSource and can be started and stopped, each reporting a
 * boolean result.
 */
package net.drasazo.db.pool;

import javax.sql.DataSource;

public interface IDataSource {
	public DataSource getDataSource();
	boolean start();
	boolean stop();
}
