/*
 * Checks interceptors and transactions against a web_item table in the database that db connects
 * to. The table is dropped and recreated before the application starts, and dropped after it
 * stops. Each test uses its own name value, w1 or t1 to t5, so counting rows by name keeps tests
 * apart. Interceptor order shows in the X-Chain header. The transaction outcome shows in how many
 * rows with the name remain after the request.
 */
package net.drasazo.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: controller and service interceptors, transactions around service methods. */
public class WebServiceTest extends WebTestBase {

	@BeforeAll
	public static void up() throws Exception {
		try (Connection c = db(); Statement st = c.createStatement()) {
			st.execute("drop table if exists web_item");
			st.execute("create table web_item (id int auto_increment primary key, name varchar(50))");
		}
		start();
	}

	@AfterAll
	public static void down() throws Exception {
		stop();
		try (Connection c = db(); Statement st = c.createStatement()) {
			st.execute("drop table if exists web_item");
		}
	}

	/**
	 * Counts rows with the given name. The name is pasted into the SQL text, so only the tests'
	 * plain names are passed.
	 */
	private static int rows(String name) throws Exception {
		try (Connection c = db(); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("select count(*) from web_item where name = '" + name + "'")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void controllerInterceptorsRunInPriorityOrderAndMayAnswer() throws Exception {
		Resp r = get("/webRoute/hello");
		assertEquals("outer,inner", r.header("X-Chain"));
		assertEquals("hello", r.body);
		// With deny=1 only outer shows in X-Chain and the body is denied instead of the action's
		// hello.
		r = get("/webRoute/hello?deny=1");
		assertEquals("outer", r.header("X-Chain"));
		assertEquals("denied", r.body);
	}

	@Test
	public void serviceInterceptorWrapsServiceCalls() throws Exception {
		String calls = get("/webTx/watched?name=w1").body;
		// The body lists calls in order; before:addItem first and after:addItem last show the
		// interceptor running around the service method.
		assertTrue(calls.startsWith("before:addItem,") && calls.endsWith(",after:addItem"), calls);
	}

	@Test
	public void prefixedServiceMethodCommits() throws Exception {
		Resp r = get("/webTx/add?name=t1");
		assertTrue(r.body.contains("\"success\":true"), r.body);
		assertEquals(1, rows("t1"));
	}

	@Test
	public void exceptionRollsBackAndBecomesTheErrorRender() throws Exception {
		Resp r = get("/webTx/addFail?name=t2");
		assertEquals(500, r.code);
		assertTrue(r.body.startsWith("java.lang.IllegalStateException: failed after insert"), r.body);
		// The row inserted before the exception is gone after the rollback.
		assertEquals(0, rows("t2"));
	}

	@Test
	public void errorResultRollsBack() throws Exception {
		Resp r = get("/webTx/addError?name=t3");
		// An error result, not only an exception, rolls the insert back.
		assertTrue(r.body.contains("\"success\":false") && r.body.contains("refused t3"), r.body);
		assertEquals(0, rows("t3"));
	}

	@Test
	public void transactionAnnotationMakesAnyMethodTransactional() throws Exception {
		// store fails after inserting, and its row is rolled back.
		assertEquals(500, get("/webTx/store?name=t4").code);
		assertEquals(0, rows("t4"));
		// the same failure outside a transaction keeps the row
		assertEquals(500, get("/webTx/put?name=t5").code);
		assertEquals(1, rows("t5"));
	}
}
