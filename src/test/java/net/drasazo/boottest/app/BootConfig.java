/*
 * Supplies the framework's settings for the test application: transactions by the add and save
 * prefixes, a MariaDB test database behind a counting data source, upload settings and one
 * multi-table domain name. countingDataSource wraps the real data source in a dynamic proxy, and
 * wraps each Connection it hands out in a second proxy; handing one out adds it to OPEN and
 * closing it removes it. OPEN and ormContext are static so tests can read them directly.
 */
package net.drasazo.boottest.app;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbDataSource;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import net.drasazo.configs.Config;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.db.pool.IDataSource;

/**
 * The test app's one Config bean (left out with boottest.config=off). Its data source keeps the
 * connections that are open, so tests can see that none outlives its request.
 */
@Component
@ConditionalOnProperty(name = "boottest.config", havingValue = "on", matchIfMissing = true)
public class BootConfig extends Config {

	/**
	 * A concurrent set, since request threads add and remove connections while the test thread
	 * polls it.
	 */
	public static final Set<Connection> OPEN = ConcurrentHashMap.newKeySet();

	/** The OrmContext that configOrmBean was handed. */
	public static OrmContext ormContext;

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
		// addItem, saveTwo and saveTwoThenError all match these prefixes.
		return Arrays.asList("add", "save");
	}

	@Override
	public List<String> configAutoTxPrefix() {
		return null;
	}

	@Override
	public IDataSource configDbPool() {
		// Built once, so each getDataSource call returns the same proxy.
		final DataSource dataSource = countingDataSource();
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

	private static DataSource countingDataSource() {
		final MariaDbDataSource target;
		try {
			target = new MariaDbDataSource("jdbc:mariadb://" + System.getProperty("db.host", "localhost") + ":3306/test?user=root");
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// Results that are not a Connection pass straight through the outer proxy.
		return (DataSource) Proxy.newProxyInstance(BootConfig.class.getClassLoader(), new Class[] { DataSource.class },
				(p, m, args) -> {
					Object r = invoke(target, m, args);
					if (!(r instanceof Connection)) {
						return r;
					}
					final Connection c = (Connection) r;
					Connection wrapped = (Connection) Proxy.newProxyInstance(BootConfig.class.getClassLoader(),
							new Class[] { Connection.class }, (cp, cm, cargs) -> {
								// Removes the real connection, the same object that was added, and
								// does so before the call, so a failing close still leaves it out
								// of OPEN.
								if ("close".equals(cm.getName())) {
									OPEN.remove(c);
								}
								return invoke(c, cm, cargs);
							});
					OPEN.add(c);
					return wrapped;
				});
	}

	private static Object invoke(Object target, java.lang.reflect.Method m, Object[] args) throws Throwable {
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Rethrows the real cause; InvocationTargetException is declared by no interface
			// method, so the proxy would otherwise wrap it in UndeclaredThrowableException.
			throw e.getCause();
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
		return Collections.emptyList();
	}

	@Override
	public void configOrmBean() {
	}

	@Override
	public void configOrmBean(OrmContext ormContext) {
		// BootHostTest checks this is the same instance as the Spring bean.
		BootConfig.ormContext = ormContext;
		// A name with "_" marks BootLog as a multi-table domain (BootLog_<id>).
		ormContext.addDomainName("BootLog_0");
	}
}
