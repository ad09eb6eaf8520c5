package net.drasazo.testapp.config;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbDataSource;

import net.drasazo.configs.Config;
import net.drasazo.db.orm.IDomainControl;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.db.pool.IDataSource;

/**
 * The shared test application's config: MariaDB on the host from -Ddb.host (default localhost),
 * database test, handed in through MariaDB Connector/J's own DataSource.
 */
public class TestConfig extends Config {

	/** A test may set this to have the framework name tables through it; null by default. */
	public static IDomainControl domainControl;

	@Override
	public boolean configDevMode() {
		return false;
	}

	@Override
	public boolean configServiceLog() {
		return false;
	}

	@Override
	public List<String> configTxPrefix() {
		return Arrays.asList("add", "del", "modify", "save", "update", "do", "execute");
	}

	@Override
	public List<String> configAutoTxPrefix() {
		return null;
	}

	@Override
	public IDataSource configDbPool() {
		try {
			final MariaDbDataSource dataSource = new MariaDbDataSource(
					"jdbc:mariadb://" + System.getProperty("db.host", "localhost") + ":3306/test?user=root");
			return new IDataSource() {
				public DataSource getDataSource() {
					return dataSource;
				}

				public boolean start() {
					return true;
				}

				public boolean stop() {
					return true;
				}
			};
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String configDbName() {
		return "test";
	}

	@Override
	public String configDbType() {
		return "mysql";
	}

	@Override
	public String configUploadPath() {
		return System.getProperty("java.io.tmpdir");
	}

	@Override
	public int configUploadMaxSize() {
		return 1024;
	}

	@Override
	public List<String> configUploadExcludeSuffixs() {
		return Arrays.asList("jsp", "exe");
	}

	@Override
	public void configOrmBean() {
	}

	@Override
	public void configOrmBean(OrmContext ormContext) {
	}

	@Override
	public IDomainControl configDomainControl() {
		return domainControl;
	}
}
