package net.drasazo.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.drasazo.testapp.domain.OrmLog_M;

/** Job 4: Domain.generateAllMultiTable(id) starts the program and makes every multi table for the id. */
public class DomainGenerateMultiTest {

	@Test
	void generateAllMultiTableMakesTheTablesOfTheId() {
		OrmTestSupport.rawExecute("drop table if exists OrmLog_9");
		new OrmLog_M().generateAllMultiTable(9);
		assertEquals(1, OrmTestSupport.rawNumber("select count(*) from information_schema.columns where table_schema='test' and table_name='OrmLog_9' and column_name='msg'"));
	}
}
