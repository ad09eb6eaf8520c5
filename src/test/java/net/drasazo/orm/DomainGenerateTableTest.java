package net.drasazo.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.drasazo.testapp.domain.OrmMade;

/**
 * Job 4: Domain.generateTable() starts the program itself and makes the table of the domain that
 * calls it. It scans, so it runs once per JVM, as from a domain's main method.
 */
public class DomainGenerateTableTest {

	@Test
	void generateTableMakesTheCallingDomainsTable() {
		OrmTestSupport.rawExecute("drop table if exists OrmMade");
		OrmMade.make();
		String columns = "select count(*) from information_schema.columns where table_schema='test' and table_name='OrmMade' and ";
		assertEquals(1, OrmTestSupport.rawNumber(columns + "column_name='id' and column_type='varchar(40)' and column_key='PRI'"));
		assertEquals(1, OrmTestSupport.rawNumber(columns + "column_name='title' and column_type='varchar(100)' and is_nullable='NO'"));
		assertEquals(1, OrmTestSupport.rawNumber(columns + "column_name='price' and column_type='decimal(10,3)'"));
		assertEquals(0, OrmTestSupport.rawNumber(columns + "column_name='temp'"));
		assertEquals(1, OrmTestSupport.rawNumber("select count(*) from information_schema.statistics where table_schema='test'"
				+ " and table_name='OrmMade' and index_name='default_index' and column_name='code'"));
	}
}
