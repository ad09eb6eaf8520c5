/*
 * Starts the test application on a random port and checks over plain HTTP that the framework takes
 * in the Spring-managed Config, writes each kind of render, keeps captcha codes in the session,
 * and decides transactions by method prefix or annotation. Rows are counted on separate
 * connections straight from DriverManager, so a test sees only what was committed. Each
 * transactional test ends by waiting for BootConfig.OPEN to empty, which shows no connection
 * outlived its request. generateTables must run before the tests, since it creates the tables they
 * count.
 */
package net.drasazo.boottest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

import net.drasazo.boottest.app.BootConfig;
import net.drasazo.boottest.app.BootItem;
import net.drasazo.configs.Config;
import net.drasazo.configs.DbConfig;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.db.tx.TransactionConfig;

/**
 * The Spring Boot host, started on a random port and reached over HTTP.
 */
@SpringBootTest(classes = BootTestApp.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class BootHostTest {

	/**
	 * Same database as BootConfig's data source, but opened directly, so these connections never
	 * pass through the counting proxy and never enter OPEN.
	 */
	private static final String JDBC = "jdbc:mariadb://" + System.getProperty("db.host", "localhost") + ":3306/test?user=root";

	/**
	 * Random server port, read by get() to build each URL.
	 */
	@LocalServerPort
	private int port;
	@Autowired
	private Config config;
	@Autowired
	private DbConfig dbConfig;
	@Autowired
	private OrmContext ormContext;
	@Autowired
	private TransactionConfig transactionConfig;

	/** A fresh id per run, so parallel runs of this class never share the multi table. */
	private final int multiId = 1000 + (int) (System.nanoTime() % 90000);

	/** Has DomainUtil create the domain tables (BootItem stays between runs, it is never dropped). */
	@BeforeAll
	void generateTables() throws Exception {
		// PER_CLASS lets this @BeforeAll be non-static, so it can use the injected port and this
		// instance's multiId.
		assertEquals("done", get("/boot/gen?id=" + multiId, null).text());
	}

	@AfterAll
	void dropMultiTable() throws SQLException {
		// Uses the same multiId as generateTables, which holds because one instance serves the
		// whole class.
		sql("drop table if exists BootLog_" + multiId);
	}

	@Test
	void startLoadsTheSpringConfigIntoTheFramework() throws Exception {
		assertEquals("plain", get("/boot/render/text", null).text());
		// assertSame proves the framework holds the very Spring bean, not another Config.
		assertSame(config, Config.getConfig());
		assertNotNull(dbConfig.getDataSource());
		assertEquals("test", DbConfig.getDatabaseName());
		// "save" comes from BootConfig.configTxPrefix, which returns add and save.
		assertTrue(transactionConfig.getNeedTxPrefixs().contains("save"));
		assertSame(BootItem.class, OrmContext.getDomainClass("BootItem"));
		// configOrmBean stored this in a static field; it must be the Spring bean.
		assertSame(ormContext, BootConfig.ormContext);
	}

	@Test
	void controllerRendersAreWritten() throws Exception {
		// check matches the status exactly, the content type as a substring and the body exactly.
		check(get("/boot/render/json", null), 200, "application/json", "{\"a\":1}");
		check(get("/boot/render/html", null), 200, "text/html", "<b>hi</b>");
		// Only "xml" is required, so application/xml and text/xml both pass.
		check(get("/boot/render/xml", null), 200, "xml", "<a>1</a>");
		// The 500 body is read from the error stream by get().
		check(get("/boot/render/error", null), 500, "text/html", "bad");
		check(get("/boot/render/file", null), 200, "application/octet-stream", "file body");
		check(get("/boot/render/factory", null), 200, "application/json", "{\"f\":2}");
		assertEquals("not a render", get("/boot/object", null).text());
		Reply img = get("/boot/render/img", null);
		// The controller draws a 20 by 10 PNG; a width of 20 shows the bytes arrived intact.
		assertEquals(20, ImageIO.read(new ByteArrayInputStream(img.body)).getWidth());
		Reply redirect = get("/boot/render/redirect", null);
		// get() turns off redirect following, so the 302 itself is seen.
		assertEquals(302, redirect.status);
		assertTrue(redirect.con.getHeaderField("Location").endsWith("/boot/render/text"));
	}

	/** The captcha render stores its code in the session that the filter's ActionContext holds. */
	@Test
	void captchaCodeGoesToTheSession() throws Exception {
		// The render resets the response, so the session comes from an earlier request.
		String cookie = get("/boot/render/text", null).con.getHeaderField("Set-Cookie").split(";")[0];
		// Sending the cookie back puts both requests in one session.
		Reply captcha = get("/boot/render/captcha", cookie);
		assertTrue(captcha.con.getContentType().startsWith("image/jpeg"));
		assertNotNull(ImageIO.read(new ByteArrayInputStream(captcha.body)));
		// The code read back from the session has 4 characters.
		assertEquals(4, get("/boot/captcha-code", cookie).text().length());
	}

	@Test
	void prefixedMethodCommitsAndClosesTheConnection() throws Exception {
		// A fresh name per test, so each count sees only this test's rows.
		String name = name();
		get("/boot/tx/add?name=" + name, null);
		// addItem matches the "add" prefix and commits one row.
		assertEquals(1, rows(name));
		get("/boot/tx/nestedok?name=" + name, null);
		// "nestedok" matches no case in the controller, so saveTwo runs and adds two more: 1 + 2 =
		// 3.
		assertEquals(3, rows(name));
		noConnectionLeftOpen();
	}

	/** The inner calls' writes wait for the outermost call, which error() rolls back. */
	@Test
	void errorInOutermostCallRollsBackNestedWrites() throws Exception {
		String name = name();
		get("/boot/tx/nested?name=" + name, null);
		// Zero rows, though each addItem on its own commits one.
		assertEquals(0, rows(name));
		noConnectionLeftOpen();
	}

	/** A rolled-back call leaves no rollback behind for the next call of the same request. */
	@Test
	void nextTransactionOfTheRequestStartsAfresh() throws Exception {
		String name = name();
		get("/boot/tx/then-add?name=" + name, null);
		// saveTwoThenError's two rows are rolled back; the addItem after it in the same request
		// commits: 0 + 1 = 1.
		assertEquals(1, rows(name));
		// a call that threw is rolled back and closed, and the next one commits
		String other = name();
		get("/boot/tx/throw-then-add?name=" + other, null);
		// addThenThrow's row is gone and the addItem in the catch commits, giving 1.
		assertEquals(1, rows(other));
		noConnectionLeftOpen();
	}

	@Test
	void failingStatementRollsBack() throws Exception {
		String name = name();
		get("/boot/tx/sql?name=" + name, null);
		// The insert came before the failing statement, so 0 shows the whole call was rolled back.
		assertEquals(0, rows(name));
		noConnectionLeftOpen();
	}

	/** @Transaction makes a transaction without a prefix; without either, the insert stays. */
	@Test
	void annotationOrPrefixDecidesTheTransaction() throws Exception {
		String name = name();
		get("/boot/tx/annotated?name=" + name, null);
		assertEquals(0, rows(name));
		get("/boot/tx/plain?name=" + name, null);
		// Same name as above, so the count goes from 0 to 1 only through the plain call's insert.
		assertEquals(1, rows(name));
	}

	@Test
	void domainUtilMakesTablesAndServiceKeepsRecords() throws Exception {
		assertEquals(1, count("select count(*) from information_schema.tables where table_schema='test' and table_name='BootItem'"));
		assertEquals(1, count("select count(*) from information_schema.tables where table_schema='test' and table_name='BootLog_" + multiId + "'"));
		String name = name();
		// Expected: list size 1, the modified name, a count of 1 before the delete and 0 after.
		assertEquals("1," + name + "2,1,0", get("/boot/records?name=" + name, null).text());
	}

	/**
	 * Polls at most 50 times, 100 ms apart, so about 5 seconds.
	 */
	private void noConnectionLeftOpen() throws InterruptedException {
		// The filter closes after the response has gone out, so give it a moment.
		for (int i = 0; i < 50 && !BootConfig.OPEN.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(BootConfig.OPEN.isEmpty());
	}

	private static String name() {
		// BootItem keeps its rows between runs, so names must differ across runs as well as tests.
		return "n" + System.nanoTime();
	}

	private static int rows(String name) throws SQLException {
		return count("select count(*) from BootItem where name='" + name + "'");
	}

	private static int count(String query) throws SQLException {
		try (Connection c = DriverManager.getConnection(JDBC); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(query)) {
			// count(*) returns exactly one row, which next() moves onto before getInt.
			rs.next();
			return rs.getInt(1);
		}
	}

	private static void sql(String statement) throws SQLException {
		try (Connection c = DriverManager.getConnection(JDBC); Statement st = c.createStatement()) {
			st.execute(statement);
		}
	}

	private static void check(Reply reply, int status, String type, String body) {
		assertEquals(status, reply.status);
		// The content type is passed as the failure message.
		assertTrue(reply.con.getContentType().contains(type), reply.con.getContentType());
		assertEquals(body, reply.text());
	}

	private Reply get(String path, String cookie) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		con.setInstanceFollowRedirects(false);
		if (cookie != null) {
			con.setRequestProperty("Cookie", cookie);
		}
		Reply reply = new Reply();
		reply.con = con;
		reply.status = con.getResponseCode();
		// For statuses of 400 and up, HttpURLConnection's getInputStream throws, so the error
		// stream is read; it can be null, which try-with-resources accepts.
		try (InputStream in = reply.status >= 400 ? con.getErrorStream() : con.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			reply.body = out.toByteArray();
		}
		return reply;
	}

	/**
	 * Keeps the connection so tests can read headers after the body has been consumed.
	 */
	private static class Reply {
		HttpURLConnection con;
		int status;
		byte[] body;

		String text() {
			return new String(body, java.nio.charset.StandardCharsets.UTF_8);
		}
	}
}
