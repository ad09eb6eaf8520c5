package net.drasazo.orm;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import net.drasazo.configs.scan.ConfigScanner;
import net.drasazo.domains.DomainUtil;
import net.drasazo.ioc.ActionContext;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.services.IService;
import net.drasazo.services.Service;
import net.drasazo.testapp.config.TestConfig;

/**
 * Starts the program as AppStarter does (the scan finds TestConfig, the test domains and the
 * OrmListener), makes the single tables, and runs every test inside an ActionContext, where the
 * connection comes from. Each test class runs in its own JVM.
 */
public abstract class OrmTestSupport {

	protected static IService service;

	@BeforeAll
	static void start() {
		ApplicationContext.get(ConfigScanner.class).scan();
		ActionContext.init(null, null, null, null);
		DomainUtil.generateAllSingleTable();
		ActionContext.destory();
		service = ApplicationContext.get(Service.class);
	}

	@BeforeEach
	void open() {
		ActionContext.init(null, null, null, null);
	}

	@AfterEach
	void close() {
		ActionContext.destory();
	}

	/** A number read on a connection of its own, so it sees committed rows only. */
	static long rawNumber(String sql) {
		try (Connection c = new TestConfig().configDbPool().getDataSource().getConnection();
				Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getLong(1) : -1;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	static void rawExecute(String sql) {
		try (Connection c = new TestConfig().configDbPool().getDataSource().getConnection();
				Statement st = c.createStatement()) {
			st.execute(sql);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
