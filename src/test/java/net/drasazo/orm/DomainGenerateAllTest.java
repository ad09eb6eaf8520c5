package net.drasazo.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.drasazo.db.orm.OrmContext;
import net.drasazo.testapp.domain.OrmItem;

/** Job 4: Domain.generateAllSingleTable() starts the program and makes every single table. */
public class DomainGenerateAllTest {

	@Test
	void generateAllSingleTableMakesEverySingleTable() {
		OrmTestSupport.rawExecute("drop table if exists OrmNote");
		OrmTestSupport.rawExecute("drop table if exists OrmAlias");
		// a domain added under a name of its own gets its table under that name
		OrmContext.addDomain("OrmAlias", OrmItem.class);
		new OrmItem().generateAllSingleTable();
		assertEquals(1, OrmTestSupport.rawNumber("select count(*) from information_schema.tables where table_schema='test' and table_name='OrmNote'"));
		assertEquals(1, OrmTestSupport.rawNumber("select count(*) from information_schema.tables where table_schema='test' and table_name='OrmAlias'"));
	}
}
