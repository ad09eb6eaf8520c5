/*
 * ConfigScanner finds this class because it sits in a .config. package and is a concrete Config.
 * It supplies ExampleDataSource as the pool and the settings the framework reads at startup.
 */
package net.drasazo.example.config;

import java.util.Arrays;
import java.util.List;

import net.drasazo.configs.Config;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.db.pool.IDataSource;
import net.drasazo.example.ExampleDataSource;

/** The example's config: MariaDB, transactions for add* methods, uploads into the temp folder, dev mode on. */
public class ExampleConfig extends Config {

	public boolean configDevMode() {
		return true;
	}

	public boolean configServiceLog() {
		return true;
	}

	public List<String> configTxPrefix() {
		// Only add is listed, so NoteService's addNote and addAndFail match while list does not.
		return Arrays.asList("add");
	}

	public List<String> configAutoTxPrefix() {
		return null;
	}

	public IDataSource configDbPool() {
		return new ExampleDataSource();
	}

	public String configDbName() {
		return "test";
	}

	public String configDbType() {
		return "mysql";
	}

	public String configUploadPath() {
		// With a java.io.tmpdir of /tmp, this is /tmp/drasazo-example-upload.
		return System.getProperty("java.io.tmpdir") + "/drasazo-example-upload";
	}

	public int configUploadMaxSize() {
		// Config documents this value in kilobytes.
		return 1024;
	}

	public List<String> configUploadExcludeSuffixs() {
		return Arrays.asList("exe", "jsp");
	}

	public void configOrmBean() {
	}

	public void configOrmBean(OrmContext ormContext) {
	}
}
