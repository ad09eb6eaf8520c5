package net.drasazo.testapp.domain;

import net.drasazo.db.annotation.Default;
import net.drasazo.db.annotation.FieldType;
import net.drasazo.db.annotation.Index;
import net.drasazo.db.annotation.NotCreate;
import net.drasazo.db.annotation.NotNull;
import net.drasazo.db.annotation.PrimaryKey;
import net.drasazo.domains.Domain;

/** Table OrmMade: made from its column annotations by generateTable, called from here as from a main method. */
public class OrmMade extends Domain {
	@PrimaryKey(PrimaryKey.Strategy.ASSIGNED)
	public String id;
	@NotNull
	@FieldType(length = 100, utf8mb4 = true)
	public String title;
	@FieldType(type = FieldType.Type.DECIMAL, length = 10, precision = 3)
	public Double price;
	@Default("7")
	public Integer level;
	@Index
	public String code;
	@NotCreate
	public String temp;

	public static void make() {
		new OrmMade().generateTable();
	}
}
