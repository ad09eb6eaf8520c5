/*
 * Supplies the framework's settings as a Spring component: dev mode off, service logging on, and
 * transaction prefixes add, del, modify and save. It also gives a MariaDB data source, database
 * name test of type mysql, and uploads of up to 1024 k into the JVM temp folder with no excluded
 * suffixes. Both ORM hooks do nothing.
 */
package exampleboot;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbDataSource;
import org.springframework.stereotype.Component;

import net.drasazo.configs.Config;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.db.pool.IDataSource;

/**
 * 示例配置: MariaDB (主机取 -Ddb.host, 默认 localhost), 数据库 test
 */
@Component
public class ExampleConfig extends Config {

	@Override
	public boolean configDevMode() {
		return false;
	}

	@Override
	public boolean configServiceLog() {
		return true;
	}

	@Override
	public List<String> configTxPrefix() {
		// NoteService.addNote matches the add prefix, which that method's own comment ties to
		// running in a transaction.
		return java.util.Arrays.asList("add", "del", "modify", "save");
	}

	@Override
	public List<String> configAutoTxPrefix() {
		return null;
	}

	@Override
	public IDataSource configDbPool() {
		final MariaDbDataSource dataSource;
		try {
			dataSource = new MariaDbDataSource("jdbc:mariadb://" + System.getProperty("db.host", "localhost") + ":3306/test?user=root");
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// start and stop only report true, and getDataSource hands out the same MariaDbDataSource
		// on every call.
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
		return Collections.emptyList();
	}

	@Override
	public void configOrmBean() {
	}

	@Override
	public void configOrmBean(OrmContext ormContext) {
	}
}
