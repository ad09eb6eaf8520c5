/*
 * Checks queries built with Conditions against five OrmUser rows loaded before each test. The rows
 * are named ann to eve, with ages 10, 20, 30, 40, 40, scores 1.0 to 5.0, birthdays on the first
 * day of months 1 to 5 of 2020, and a remark only on the even-indexed rows. Each test builds a
 * fresh Conditions through users() and adds conditions, ordering, grouping or a raw select list.
 * It then hands the Conditions to a service method that returns records, columns, aggregates, maps
 * or counts, and every expected number follows from the fixed data.
 */
package net.drasazo.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.drasazo.bean.Pager;
import net.drasazo.db.parser.Conditions;
import net.drasazo.testapp.domain.OrmUser;

/** Job 2: queries built with Conditions, and the condition kinds that BaseParser turns into SQL. */
public class ConditionsQueryTest extends OrmTestSupport {

	private static final String[] NAMES = { "ann", "bob", "cat", "dan", "eve" };
	/**
	 * The last two ages are equal, so distinct and grouped queries see four values, not five.
	 */
	private static final int[] AGES = { 10, 20, 30, 40, 40 };

	@BeforeEach
	void fill() throws Exception {
		rawExecute("delete from OrmUser");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < NAMES.length; i++) {
			OrmUser user = new OrmUser(NAMES[i], AGES[i], i + 1.0);
			// The month is i+1, so ann gets 2020-01-01 and eve 2020-05-01, which is the max
			// birthday read later.
			user.birthday = day.parse("2020-0" + (i + 1) + "-01");
			// Rows 0, 2 and 4 (ann, cat, eve) get a remark and bob and dan get null; the putIS
			// count of 2 and putISNOT count of 3 follow from this.
			user.remark = i % 2 == 0 ? "r" + i : null;
			service.add(user);
		}
	}

	private static Conditions users() {
		return new Conditions(OrmUser.class);
	}

	private static List<String> names(List<OrmUser> users) {
		List<String> names = new ArrayList<String>();
		for (OrmUser user : users) {
			names.add(user.name);
		}
		return names;
	}

	@Test
	void listsPagesAndSingleRecords() {
		assertEquals(Arrays.asList("bob", "cat", "dan", "eve"), names(service.getList(users().putGT("age", 15).putASC("id"))));
		// The first number acts as a row offset here: 1 skips ann and the page of 2 gives bob and
		// cat.
		Pager pager = new Pager(1, 2);
		List<OrmUser> page = service.getListByPage(users().putASC("id"), pager);
		assertEquals(Arrays.asList("bob", "cat"), names(page));
		// After the call the pager holds the total of 5 rows, and 5 rows in pages of 2 make 3
		// pages.
		assertEquals(5, pager.getDataTotal());
		assertEquals(3, pager.getPageTotal());
		// A Conditions can also name its table by string, and the type argument on getOne sets the
		// record type returned.
		assertEquals("cat", service.<OrmUser>getOne(new Conditions("OrmUser").putEW("name", "cat")).name);
		assertEquals(3, service.getCount(users().putGE("age", 30)));
		Conditions sql = users();
		// A raw expression replaces the built query, and its ? is bound to 35.
		sql.setExpression("select * from OrmUser where age > ? order by id", 35);
		assertEquals(Arrays.asList("dan", "eve"), names(service.getList(sql)));
	}

	@Test
	void aggregatesAndTheirDomainForms() {
		assertEquals(40.0, service.getMax(users(), "age"));
		// With no matching row getMax returns 0.0, not null; getSum on the empty match below does
		// the same.
		assertEquals(0.0, service.getMax(users().putGT("age", 99), "age"));
		assertEquals(10.0, service.getMin(users(), "age"));
		assertEquals("eve", service.<OrmUser>getMaxDomain(users(), "score").name);
		assertEquals("ann", service.<OrmUser>getMinDomain(users().putGT("age", 5), "score").name);
		// Scores 1.0 to 5.0 sum to 15.0, and their average, read below, is 3.0.
		assertEquals(15.0, service.getSum(users(), "score"));
		assertEquals(0.0, service.getSum(users().putGT("age", 99), "score"));

		Conditions avg = users();
		avg.setSelectValue("avg(score)");
		assertEquals(3.0, service.getDouble(avg));
		Conditions max = users();
		max.setSelectValue("max(age)");
		assertEquals(40, service.getInteger(max));
		Conditions count = users();
		count.setSelectValue("count(*)");
		assertEquals(5L, service.getLong(count));
		Conditions last = users();
		last.setSelectValue("max(birthday)");
		assertEquals("2020-05-01", new SimpleDateFormat("yyyy-MM-dd").format(service.getDate(last)));
	}

	@Test
	void columnsDistinctValuesGroupConcatAndMaps() {
		assertEquals("cat", service.getColumn(users().putEW("age", 30), "name"));
		// No row has age 31, so getColumn returns null.
		assertNull(service.getColumn(users().putEW("age", 31), "name"));
		assertEquals(Arrays.asList(NAMES), service.getColumnList(users().putASC("id"), "name"));
		assertEquals(Arrays.asList(10, 20, 30, 40), service.getColumnDistinctList(users().putASC("age"), "age"));
		// Pager(2, 2) skips two rows, giving cat and dan; on the distinct ages 10, 20, 30, 40 it
		// gives 30 and 40.
		assertEquals(Arrays.asList("cat", "dan"), service.getColumnListByPage(users().putASC("id"), "name", new Pager(2, 2)));
		assertEquals(Arrays.asList(30, 40), service.getColumnDistinctListByPage(users().putASC("age"), "age", new Pager(2, 2)));

		assertEquals(4, service.getDistinctList(users(), "age").size());
		assertEquals(4, service.getDistinctCount(users(), "age"));
		assertEquals(2, service.getDistinctCount(users().putGT("age", 25), "age"));
		// Distinct records hold only the distinct column, so the second one has age 20 and a null
		// name.
		List<OrmUser> distinct = service.getDistinctListPage(users().putASC("age"), "age", new Pager(0, 2));
		assertEquals(20, distinct.get(1).age);
		assertNull(distinct.get(1).name);

		// The order of the group_concat parts is not fixed, so they are sorted before comparing.
		List<String> concat = Arrays.asList(service.getGroupConcat(users().putGE("age", 30), "name", "|").split("\\|"));
		Collections.sort(concat);
		assertEquals(Arrays.asList("cat", "dan", "eve"), concat);

		List<Map<String, Object>> maps = service.getMapList(users().putEW("name", "bob"));
		assertEquals(20, ((Number) maps.get(0).get("age")).intValue());
	}

	@Test
	void partialColumnsModifyWithColumnAndDelByBatch() {
		// Only id and name are read, so age stays null on the returned record.
		List<OrmUser> partial = service.getListWithColumn(users().putEW("name", "ann"), new String[] { "id", "name" });
		assertEquals("ann", partial.get(0).name);
		assertNull(partial.get(0).age);
		Pager pager = new Pager(0, 3);
		assertEquals(3, service.getListWithColumnByPage(users().putASC("id"), new String[] { "name" }, pager).size());
		assertEquals(5, pager.getDataTotal());

		Map<String, Serializable> columns = new HashMap<String, Serializable>();
		columns.put("age", 11);
		assertEquals(1, service.modifyWithColumn(users().putEW("name", "ann"), columns));
		// The Serializable array holds column and value pairs in turn; both rows of age 40 get
		// remark "o'k" and score 9.5.
		assertEquals(2, service.modifyWithColumn(users().putEW("age", 40), new Serializable[] { "remark", "o'k", "score", 9.5 }));
		assertEquals(11, rawNumber("select age from OrmUser where name='ann'"));
		assertEquals(2, rawNumber("select count(*) from OrmUser where remark='o''k' and score=9.5"));

		assertEquals(2, service.delByBatch(users().putGE("age", 40)));
		assertEquals(3, rawNumber("select count(*) from OrmUser"));
	}

	@Test
	void conditionKindsSelectTheRightRows() {
		assertEquals(1, service.getCount(users().putEW("name", "ann")));
		assertEquals(4, service.getCount(users().putUE("name", "ann")));
		assertEquals(3, service.getCount(users().putGT("age", 20)));
		// putST is strictly less than (age 10 only), and putSE is less than or equal (10 and 20).
		assertEquals(1, service.getCount(users().putST("age", 20)));
		assertEquals(3, service.getCount(users().putGE("age", 30)));
		assertEquals(2, service.getCount(users().putSE("age", 20)));

		// putLIKE matches "a" anywhere (ann, cat, dan); from the counts, putLIKELEFT matches names
		// that start with the text (ann) and putLIKERIGHT names that end with it (ann, dan).
		assertEquals(3, service.getCount(users().putLIKE("name", "a")));
		assertEquals(1, service.getCount(users().putLIKELEFT("name", "a")));
		assertEquals(2, service.getCount(users().putLIKERIGHT("name", "n")));
		assertEquals(2, service.getCount(users().putNOTLIKE("name", "a")));

		assertEquals(2, service.getCount(users().putIN("age", new Object[] { 10, 20 })));
		assertEquals(3, service.getCount(users().putNOTIN("name", new Object[] { "ann", "bob" })));
		// Given a Conditions, putIN compares id with the ids of the two age-40 rows, giving 2, and
		// the NOT IN form gives the other 3.
		assertEquals(2, service.getCount(users().putIN("id", "id", users().putGE("age", 40))));
		assertEquals(3, service.getCount(users().putNOTIN("id", "id", users().putGE("age", 40))));

		// putBW includes both ends, so it matches ages 20 and 30.
		assertEquals(2, service.getCount(users().putBW("age", 20, 30)));
		assertEquals(2, service.getCount(users().putOR("name", "ann", "bob")));
		assertEquals(2, service.getCount(users().putIS("remark", null)));
		assertEquals(3, service.getCount(users().putISNOT("remark", null)));
		// Only ann and cat are in the set, because no row is named zed.
		assertEquals(2, service.getCount(users().putFINDINSET("name", "ann,cat,zed")));
		assertEquals(3, service.getCount(users().putFINDNOTINSET("name", "ann,cat,zed")));

		// The parentheses keep the or inside them: age > 35 and (ann or dan) matches dan alone.
		assertEquals(1, service.getCount(users().putGT("age", 35).parenthesesStart().putEW("name", "ann").or()
				.putEW("name", "dan").parenthesesEnd()));
		// putEXP binds its values to the ? marks in order: age > 15 and not bob leaves cat, dan
		// and eve.
		assertEquals(3, service.getCount(users().putEXP("age > ? and name != ?", 15, "bob")));
		assertEquals(service.getCount(users().putGT("age", 15)),
				service.getCount(users().putEXP("name != ? and age > ?", "who?", 15)));
		// putEXP is joined by and with the other conditions: age 40 and a name like e% gives eve
		// alone.
		assertEquals(1, service.getCount(users().putEW("age", 40).putEXP("name like ?", "e%")));
	}

	@Test
	void groupAndOrder() {
		// Every score is above 0, so the filter keeps all rows and only the descending age order
		// sets the list.
		assertEquals(Arrays.asList("dan", "eve", "cat", "bob", "ann"),
				names(service.getList(users().putDESC("age").putGT("score", 0))));
		// Grouping by age gives four groups, and the first, age 40, has a count of 2.
		Conditions grouped = users().putGT("age", 5).putGROUP("age").putDESC("age");
		grouped.setSelectValue("age, count(*) as n");
		List<Map<String, Object>> rows = service.getMapList(grouped);
		assertEquals(4, rows.size());
		assertEquals(40, ((Number) rows.get(0).get("age")).intValue());
		assertEquals(2, ((Number) rows.get(0).get("n")).intValue());
		// a condition put after the group still goes before it
		Conditions groupedFirst = users().putGROUP("age").putGT("age", 5).putDESC("age");
		groupedFirst.setSelectValue("age, count(*) as n");
		// The map lists must be equal whichever order putGROUP and putGT were called in.
		assertEquals(rows, service.getMapList(groupedFirst));
		// a reused instance leaves the earlier query's select list behind
		assertEquals(5, service.getMapList(grouped.newConditions(OrmUser.class)).size());
		// getCount over a grouped query counts the groups (4), not the rows.
		assertEquals(4, service.getCount(users().putGROUP("age")));
	}
}
