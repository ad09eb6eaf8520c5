package net.drasazo.example;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbDataSource;

import net.drasazo.db.pool.IDataSource;

/**
 * MariaDB through Connector/J's own DataSource; host from -Ddb.host (default localhost), database test.
 * It stays out of the .config. package, where the scanner tries every class as the config.
 */
public class ExampleDataSource implements IDataSource {

	private final MariaDbDataSource dataSource;

	public ExampleDataSource() {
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
		System.out.println("example data source stopped");
		return true;
	}
}
