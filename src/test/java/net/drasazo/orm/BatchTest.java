/*
 * Exercises the service's batch writes on two paths, chosen by the configured database type. One
 * path is the mysql default; the other is switched in per test by reloading DbConfig with a
 * TestConfig that reports "oracle". Each test starts from an empty OrmItem table, and afterEach
 * restores the plain TestConfig so the next test runs on mysql again. Rows are built by items,
 * read back in id order by stored, and checked with rawNumber on a connection of its own.
 */
package net.drasazo.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.drasazo.configs.DbConfig;
import net.drasazo.db.parser.Conditions;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.testapp.config.TestConfig;
import net.drasazo.testapp.domain.OrmItem;

/**
 * Job 3: batches on the mysql path (multi-row SQL, on duplicate key update) and on the other
 * database type's path (one prepared statement, a BatchSetter per row; modifications row by row).
 */
public class BatchTest extends OrmTestSupport {

	@BeforeEach
	void clean() {
		rawExecute("delete from OrmItem");
	}

	/**
	 * DbConfig is held by ApplicationContext across tests, so without this a switched database
	 * type would carry into the next test.
	 */
	@AfterEach
	void backToMysql() {
		ApplicationContext.get(DbConfig.class).loadConfig(new TestConfig());
	}

	private static void otherDatabaseType() {
		// The anonymous subclass keeps every other TestConfig setting and changes only the
		// reported type.
		ApplicationContext.get(DbConfig.class).loadConfig(new TestConfig() {
			@Override
			public String configDbType() {
				return "oracle";
			}
		});
	}

	/**
	 * Builds count items named "item"+i with qty i, counting up from from, with the id left null
	 * so the insert assigns it; items(1, 3) gives qty 1, 2 and 3.
	 */
	private static List<OrmItem> items(int from, int count) {
		List<OrmItem> items = new ArrayList<OrmItem>();
		for (int i = from; i < from + count; i++) {
			items.add(new OrmItem(null, "item" + i, i));
		}
		return items;
	}

	private static List<OrmItem> stored() {
		return service.getList(new Conditions(OrmItem.class).putASC("id"));
	}

	@Test
	void mysqlAddByBatchWritesMultiRowStatementsOfAtMost500Rows() {
		// 501 rows is one more than the 500-row limit in the test name, so this call needs a
		// second statement.
		assertTrue(service.addByBatch(items(0, 501)));
		assertTrue(service.addByBatch(OrmItem.class, items(501, 2)));
		assertTrue(service.addByBatch("OrmItem", items(503, 1)));
		// An empty list writes nothing and returns false.
		assertFalse(service.addByBatch(Collections.<OrmItem>emptyList()));
		assertEquals(504, rawNumber("select count(*) from OrmItem"));
		// The qty values are 0 to 503 once each, so their sum is 503*504/2 = 126756.
		assertEquals(503 * 504 / 2, rawNumber("select sum(qty) from OrmItem"));
	}

	@Test
	void mysqlModifyByBatchOfReadRecordsUpdatesInOneStatement() {
		service.addByBatch(items(1, 3));
		List<OrmItem> read = stored();
		for (OrmItem item : read) {
			item.qty = item.qty * 10;
		}
		read.get(0).name = "renamed";
		assertTrue(service.modifyByBatch(read));
		// Qty 1, 2 and 3 times ten sum to 60.
		assertEquals(60, rawNumber("select sum(qty) from OrmItem"));
		assertEquals(1, rawNumber("select count(*) from OrmItem where name='renamed'"));

		// This new object has only the id and qty set, and the check below expects the row to keep
		// "item2", so a null field is not written.
		OrmItem fresh = new OrmItem(read.get(1).id, null, 7);
		assertTrue(service.modifyByBatch("OrmItem", Arrays.asList(fresh)));
		assertEquals(1, rawNumber("select count(*) from OrmItem where name='item2' and qty=7"));
	}

	@Test
	void mysqlModifyByBatchWithColumnWritesOnlyTheNamedColumns() {
		service.addByBatch(items(1, 2));
		List<OrmItem> read = stored();
		for (OrmItem item : read) {
			item.qty = 5;
			item.name = "ignored";
		}
		// Only qty is written: two rows of 5 give 10, and no row takes the name "ignored".
		assertTrue(service.modifyByBatchWithColumn(read, new String[] { "qty" }));
		// An empty column list returns false.
		assertFalse(service.modifyByBatchWithColumn(read, new String[0]));
		assertEquals(10, rawNumber("select sum(qty) from OrmItem"));
		assertEquals(0, rawNumber("select count(*) from OrmItem where name='ignored'"));
	}

	@Test
	void mysqlSaveOrUpdateOfAListModifiesKnownIdsAndAddsTheRest() {
		service.addByBatch(items(1, 1));
		List<OrmItem> mixed = new ArrayList<OrmItem>(stored());
		mixed.get(0).qty = 100;
		mixed.addAll(items(2, 2));
		// The read row has an id and is modified to qty 100, while the two new items have none and
		// are added with qty 2 and 3, giving 3 rows that sum to 105.
		assertTrue(service.saveOrUpdate(mixed));
		assertEquals(3, rawNumber("select count(*) from OrmItem"));
		assertEquals(105, rawNumber("select sum(qty) from OrmItem"));
	}

	@Test
	void otherTypeAddByBatchSetsEachRowOnOnePreparedStatement() {
		otherDatabaseType();
		List<OrmItem> list = items(1, 3);
		// A null qty and a name with a quote check that each value is bound on the prepared
		// statement; the quote is stored as one character, which the SQL check matches as ''.
		list.get(2).qty = null;
		list.get(1).name = "it's";
		assertTrue(service.addByBatch(list));
		assertEquals(3, rawNumber("select count(*) from OrmItem"));
		assertEquals(1, rawNumber("select count(*) from OrmItem where qty is null"));
		assertEquals(1, rawNumber("select count(*) from OrmItem where name='it''s'"));
	}

	@Test
	void otherTypeModifiesRowByRow() {
		// Rows are added on mysql first and the type is switched after, so only the modifications
		// take the other path.
		service.addByBatch(items(1, 2));
		otherDatabaseType();
		List<OrmItem> read = stored();
		read.get(0).qty = 50;
		read.get(1).qty = 60;
		read.get(1).name = "kept out";
		assertTrue(service.modifyByBatchWithColumn(read, new String[] { "qty" }));
		assertEquals(110, rawNumber("select sum(qty) from OrmItem"));
		assertEquals(0, rawNumber("select count(*) from OrmItem where name='kept out'"));

		read = stored();
		read.get(0).name = "changed";
		List<OrmItem> mixed = new ArrayList<OrmItem>(read);
		// The new item without an id is added and the two read ones are modified, which leaves 3
		// rows.
		mixed.add(new OrmItem(null, "new", 1));
		assertTrue(service.saveOrUpdate(mixed));
		assertEquals(1, rawNumber("select count(*) from OrmItem where name='changed'"));
		assertEquals(3, rawNumber("select count(*) from OrmItem"));
	}
}
