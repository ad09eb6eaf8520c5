package net.drasazo.testapp;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbDataSource;

import net.drasazo.db.pool.IDataSource;

/**
 * TestConfig's data source: MariaDB Connector/J's own DataSource on the host from -Ddb.host (default
 * localhost), database test. It stands outside the .config. package, where the scanner takes every
 * class for a config candidate.
 */
public class TestDataSource implements IDataSource {

	/** Counts stop() calls, so a test can see that shutdown stops the data source. */
	public static int stops;

	private final MariaDbDataSource dataSource;

	public TestDataSource() {
		try {
			dataSource = new MariaDbDataSource("jdbc:mariadb://" + System.getProperty("db.host", "localhost") + ":3306/test?user=root");
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		stops++;
		return true;
	}
}
