package net.drasazo.testapp.config;

import java.util.Arrays;
import java.util.List;

import net.drasazo.configs.Config;
import net.drasazo.db.orm.IDomainControl;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.db.pool.IDataSource;
import net.drasazo.testapp.TestDataSource;

/**
 * The shared test application's config: MariaDB on the host from -Ddb.host (default localhost),
 * database test, handed in through MariaDB Connector/J's own DataSource.
 */
public class TestConfig extends Config {

	/** A test may set this to have the framework name tables through it; null by default. */
	public static IDomainControl domainControl;

	/** The servlet host's tests switch development mode on before the application starts. */
	public static boolean devMode;

	/** The servlet host's tests point uploads at their own folder. */
	public static String uploadPath = System.getProperty("java.io.tmpdir");

	@Override
	public boolean configDevMode() {
		return devMode;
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
		return new TestDataSource();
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
		return uploadPath;
	}

	@Override
	public int configUploadMaxSize() {
		return 64;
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
