/*
 * Checks that DbMaker builds a table from a domain's fields and annotations, then adds the missing
 * columns and indexes when given a second class for the same table, keeping its rows. First and
 * Second share id, name and price, and Second adds columns and indexes so the test can see what
 * the later call changes. The mode arguments then decide whether an existing table is kept or
 * dropped and made again. Results are read from information_schema with rawNumber.
 */
package net.drasazo.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.drasazo.db.annotation.Comment;
import net.drasazo.db.annotation.Default;
import net.drasazo.db.annotation.FieldType;
import net.drasazo.db.annotation.Index;
import net.drasazo.db.annotation.NotCreate;
import net.drasazo.db.annotation.NotNull;
import net.drasazo.domains.DbMaker;
import net.drasazo.domains.Domain;
import net.drasazo.domains.DomainUtil;
import net.drasazo.domains.INDEX;

/** Job 4: DbMaker makes a table from a domain class, later adds what is missing; the DomainUtil forms. */
public class TableMakeTest extends OrmTestSupport {

	/**
	 * The annotations map to column settings: NotNull, length 60 with utf8mb4, decimal(8,1), a
	 * default of 3 with a comment, and NotCreate, which keeps shown out of the table.
	 */
	public static class First extends Domain {
		public Integer id;
		@NotNull
		@FieldType(length = 60, utf8mb4 = true)
		public String name;
		@FieldType(type = FieldType.Type.DECIMAL, length = 8, precision = 1)
		public Double price;
		@Default("3")
		@Comment("how many")
		public Integer qty;
		@NotCreate
		public String shown;
	}

	public static class Second extends Domain {
		public Integer id;
		@NotNull
		@FieldType(length = 60, utf8mb4 = true)
		public String name;
		@FieldType(type = FieldType.Type.DECIMAL, length = 8, precision = 1)
		public Double price;
		/**
		 * Two fields with the same index name go into one index, qty_code, over two columns.
		 */
		@Index("qty_code")
		public Integer qty;
		@Index("qty_code")
		public String code;
		@FieldType(type = FieldType.Type.TEXT)
		public String note;
		public Boolean done;
		@Index(INDEX.UNIQUE)
		public String sku;
	}

	/**
	 * Counts the matching columns in the test schema and returns the count as text, "1" or "0".
	 */
	private static String column(String table, String column, String what) {
		return String.valueOf(rawNumber("select count(*) from information_schema.columns where table_schema='test' and table_name='"
				+ table + "' and column_name='" + column + "' and " + what));
	}

	@Test
	void makeTableCreatesFromTheAnnotationsThenAddsMissingColumnsAndIndexes() {
		rawExecute("drop table if exists OrmMakeT");
		DbMaker maker = new DbMaker("test");
		maker.makeTable("OrmMakeT", First.class, service);
		assertEquals("1", column("OrmMakeT", "id", "column_key='PRI' and extra='auto_increment'"));
		assertEquals("1", column("OrmMakeT", "name", "column_type='varchar(60)' and is_nullable='NO' and character_set_name='utf8mb4'"));
		assertEquals("1", column("OrmMakeT", "price", "column_type='decimal(8,1)'"));
		// The default may be stored as 3 or as '3', and the stored comment ends with a space, so
		// both forms are accepted.
		assertEquals("1", column("OrmMakeT", "qty", "column_default in ('3', '''3''') and column_comment='how many '"));
		assertEquals("0", column("OrmMakeT", "shown", "1=1"));
		rawExecute("insert into OrmMakeT(name) values('a')");

		maker.makeTable("OrmMakeT", Second.class, service);
		assertEquals("1", column("OrmMakeT", "note", "data_type='text'"));
		assertEquals("1", column("OrmMakeT", "done", "column_type='bit(1)'"));
		assertEquals(2, rawNumber("select count(*) from information_schema.statistics where table_schema='test' and table_name='OrmMakeT' and index_name='qty_code'"));
		// Adding the columns keeps the row inserted earlier.
		assertEquals(1, rawNumber("select count(*) from OrmMakeT"));
		// A second run with the same class must not add the unique sku index again, so sku stays
		// in one index row, and that index is unique.
		maker.makeTable("OrmMakeT", Second.class, service);
		assertEquals(1, rawNumber("select count(*) from information_schema.statistics where table_schema='test' and table_name='OrmMakeT' and column_name='sku' and non_unique=0"));
		assertEquals(1, rawNumber("select count(*) from information_schema.statistics where table_schema='test' and table_name='OrmMakeT' and column_name='sku'"));

		// MODE_CREATE with First keeps Second's column code, so existing columns are not dropped;
		// MODE_RECREATE below drops the table, removing code and the row.
		maker.makeTable("OrmMakeT", First.class, service, DbMaker.MODE_CREATE);
		assertEquals("1", column("OrmMakeT", "code", "1=1"));
		maker.makeTable("OrmMakeT", First.class, service, DbMaker.MODE_RECREATE);
		assertEquals("0", column("OrmMakeT", "code", "1=1"));
		assertEquals(0, rawNumber("select count(*) from OrmMakeT"));
	}

	@Test
	void domainUtilMakesTheSingleAndTheMultiTables() {
		rawExecute("drop table if exists OrmNote");
		rawExecute("drop table if exists OrmLog_7");
		DomainUtil.generateAllSingleTable();
		DomainUtil.generateAllMultiTable(7);
		assertEquals("1", column("OrmNote", "caption", "1=1"));
		assertEquals("1", column("OrmLog_7", "msg", "1=1"));
		// Only the numbered table is made, so no OrmLog_M table with a msg column exists.
		assertEquals("0", column("OrmLog_M", "msg", "1=1"));
	}
}
