/*
 * Checks single-record work through the shared Service against an emptied OrmUser table: add, read
 * by id, modify, delete, existence checks, saveOrUpdate and raw SQL. The last test gets TxService
 * from ApplicationContext so its methods run in the service proxy's transaction. It then counts
 * committed rows with rawNumber to see that nothing from them was kept.
 */
package net.drasazo.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.drasazo.bean.ServiceResult;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.services.Service;
import net.drasazo.testapp.domain.OrmUser;

/** Job 1: records through a Service, and the transaction that the service proxy runs them in. */
public class ServiceRecordTest extends OrmTestSupport {

	/** A user's service: its add-methods run in a transaction. */
	public static class TxService extends Service {
		/**
		 * The row is added and then an error result is returned, and the test expects the add to
		 * be undone.
		 */
		public ServiceResult addThenError(OrmUser user) {
			add(user);
			return error("refused");
		}

		/**
		 * Throwing after the add also undoes it, and the exception does not reach the caller,
		 * since the test goes on after this call.
		 */
		public void addThenThrow(OrmUser user) {
			add(user);
			throw new IllegalStateException("boom");
		}
	}

	@BeforeEach
	void clean() {
		rawExecute("delete from OrmUser");
	}

	/**
	 * Adds a user with score 1.5 and returns the id that add wrote back.
	 */
	private Integer addUser(String name, int age) {
		OrmUser user = new OrmUser(name, age, 1.5);
		service.add(user);
		return user.id;
	}

	@Test
	void addWritesTheGeneratedIdBackAndGetByIdReadsItByClassAndByTable() {
		OrmUser user = new OrmUser("ann", 30, 2.5);
		// The remark holds a quote and a script tag; on read each "<" comes back as "&lt;" while
		// the quote and ">" stay as they are.
		user.remark = "it's <script>x</script>";
		Serializable key = service.add(user);
		assertNotNull(user.id);
		// The returned key and the id field hold the same value; they are compared as strings
		// because the key is only a Serializable.
		assertEquals(user.id.toString(), key.toString());

		OrmUser byClass = service.getById(OrmUser.class, user.id);
		assertEquals("ann", byClass.name);
		assertEquals(30, byClass.age);
		assertEquals(2.5, byClass.score);
		assertEquals("it's &lt;script>x&lt;/script>", byClass.remark);
		OrmUser byTable = service.getById("OrmUser", user.id);
		assertEquals("ann", byTable.name);
		// An id with no row gives null.
		assertNull(service.getById(OrmUser.class, user.id + 1000));
	}

	@Test
	void modifyWritesOnlyChangedAndNulledFields() {
		OrmUser user = new OrmUser("bob", 20, 3.0);
		user.remark = "old";
		service.add(user);

		// This fresh object has only id and age set, and the update leaves name and remark as
		// stored.
		OrmUser change = new OrmUser();
		change.id = user.id;
		change.age = 21;
		assertEquals(1, service.modify(change));
		OrmUser read = service.getById(OrmUser.class, user.id);
		assertEquals("bob", read.name);
		assertEquals(21, read.age);
		assertEquals("old", read.remark);

		OrmUser clear = new OrmUser();
		clear.id = user.id;
		// setNull marks remark so that its null is written, where a plain null field is skipped as
		// in the first modify.
		clear.setNull("remark");
		service.modify(clear);
		read = service.getById(OrmUser.class, user.id);
		assertNull(read.remark);
		assertEquals(21, read.age);
	}

	@Test
	void delAndDelById() {
		Integer a = addUser("a", 1), b = addUser("b", 2);
		OrmUser user = new OrmUser();
		user.id = a;
		assertEquals(1, service.del(user));
		assertEquals(1, service.delById(OrmUser.class, b));
		// b is already gone, so the delete by table name returns 0.
		assertEquals(0, service.delById("OrmUser", b));
		assertEquals(0, rawNumber("select count(*) from OrmUser"));
	}

	@Test
	void checkExistAndCheckMultiExistInTheirAndOrForms() {
		Integer a = addUser("cat", 5);
		addUser("dog", 6);

		assertTrue(service.checkExist(OrmUser.class, "name", "cat"));
		assertFalse(service.checkExist("OrmUser", "name", "cow"));
		// With an id given, that row is left out: cat exists only as a, so the result is false,
		// while dog is another row, so it is true.
		assertFalse(service.checkExist(OrmUser.class, "name", "cat", a));
		assertTrue(service.checkExist("OrmUser", "name", "dog", a));

		assertTrue(service.checkMultiExist(OrmUser.class, "name", "cat", "age", 5));
		assertFalse(service.checkMultiExist("OrmUser", "name", "cat", "age", 6));
		// Except id 0 matches no row, so cat with age 5 is still found.
		assertFalse(service.checkMultiExistWithExceptId(OrmUser.class, a, "name", "cat", "age", 5));
		assertTrue(service.checkMultiExistWithExceptId("OrmUser", 0, "name", "cat", "age", 5));

		// The Or forms need only one pair to match: age 6 finds dog even though no cow exists.
		assertTrue(service.checkMultiExistByOr(OrmUser.class, "name", "cow", "age", 6));
		assertFalse(service.checkMultiExistByOr("OrmUser", "name", "cow", "age", 7));
		// Excluding a still leaves age 6 matching dog, while below, excluding a leaves nothing for
		// cat or age 5.
		assertTrue(service.checkMultiExistWithExceptIdByOr(OrmUser.class, a, "name", "cat", "age", 6));
		assertFalse(service.checkMultiExistWithExceptIdByOr("OrmUser", a, "name", "cat", "age", 5));
	}

	@Test
	void saveOrUpdateAddsNewRecordsAndModifiesExistingOnes() {
		OrmUser one = new OrmUser("eve", 40, 1.0);
		service.saveOrUpdate(one);
		assertNotNull(one.id);
		one.age = 41;
		service.saveOrUpdate(one);
		assertEquals(41, rawNumber("select age from OrmUser where id=" + one.id));

		// Only age is set besides the id, so eve keeps her name and gets age 42 while the other
		// two are added.
		OrmUser changed = new OrmUser(null, 42, null);
		changed.id = one.id;
		assertTrue(service.saveOrUpdate(Arrays.asList(changed, new OrmUser("fay", 50, 1.0), new OrmUser("gus", 60, 1.0))));
		assertEquals(3, rawNumber("select count(*) from OrmUser"));
		assertEquals(42, rawNumber("select age from OrmUser where name='eve'"));
	}

	@Test
	void executeAndExecuteUpdate() {
		addUser("hal", 70);
		service.execute("update OrmUser set age = age + 1");
		assertEquals(71, rawNumber("select age from OrmUser where name='hal'"));
		assertEquals(1, service.executeUpdate("update OrmUser set age = ? where name = ?", new Object[] { 80, "hal" }));
		// A null parameter array runs the statement with no bound values.
		assertEquals(1, service.executeUpdate("delete from OrmUser where age = 80", null));
		assertEquals(0, rawNumber("select count(*) from OrmUser"));
	}

	@Test
	void aServiceMethodThatCallsErrorOrThrowsIsRolledBack() {
		TxService tx = ApplicationContext.get(TxService.class);
		ServiceResult result = tx.addThenError(new OrmUser("ivy", 1, 1.0));
		assertTrue(result.hasError());
		tx.addThenThrow(new OrmUser("jon", 1, 1.0));
		assertEquals(0, rawNumber("select count(*) from OrmUser"));

		// After the rolled-back calls, an add through the plain service is kept.
		addUser("kim", 1);
		assertEquals(1, rawNumber("select count(*) from OrmUser"));
	}
}
