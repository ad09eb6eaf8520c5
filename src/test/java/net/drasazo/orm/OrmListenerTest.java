/*
 * Checks two hooks used when reading and naming tables. A listener found by the scan changes an
 * OrmNote as it is read, and an IDomainControl set on TestConfig picks the table an OrmLog_M goes
 * to. The control is a static field, so afterEach clears it to keep it out of later tests.
 */
package net.drasazo.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.drasazo.db.orm.IDomainControl;
import net.drasazo.db.parser.Conditions;
import net.drasazo.domains.Domain;
import net.drasazo.domains.DomainUtil;
import net.drasazo.testapp.config.TestConfig;
import net.drasazo.testapp.domain.OrmLog_M;
import net.drasazo.testapp.domain.OrmNote;

/** Job 5: the scanned OrmListener changes rows as they are read; the config's IDomainControl names the tables. */
public class OrmListenerTest extends OrmTestSupport {

	@AfterEach
	void noControl() {
		TestConfig.domainControl = null;
	}

	@Test
	void theScannedListenerRenamesFieldsAndChangesValuesOnRead() {
		rawExecute("delete from OrmNote");
		rawExecute("insert into OrmNote(title, caption) values('T', 'C')");
		OrmNote note = service.getOne(new Conditions(OrmNote.class));
		// The stored title "T" is read back as "T!", and the stored caption "C" is read back as
		// null.
		assertEquals("T!", note.title);
		assertNull(note.caption);
	}

	@Test
	void theConfigsDomainControlNamesTheTables() {
		// Makes OrmLog_3 before the control points OrmLog_M at it.
		DomainUtil.generateAllMultiTable(3);
		rawExecute("delete from OrmLog_3");
		TestConfig.domainControl = new IDomainControl() {
			public String getDomainName(Class<? extends Domain> clazz) {
				return clazz == OrmLog_M.class ? "OrmLog_3" : clazz.getSimpleName();
			}

			public String getDomainName(Class<? extends Domain> clazz, Integer index) {
				return null;
			}
		};
		OrmLog_M log = new OrmLog_M();
		log.msg = "hi";
		// add, getList, getById and delById all reach OrmLog_3 through the name the control
		// returns.
		service.add(log);
		assertEquals(1, rawNumber("select count(*) from OrmLog_3 where msg='hi'"));
		List<OrmLog_M> read = service.getList(new Conditions(OrmLog_M.class));
		assertEquals("hi", read.get(0).msg);
		assertEquals("hi", service.<OrmLog_M>getById(OrmLog_M.class, log.id).msg);
		assertEquals(1, service.delById(OrmLog_M.class, log.id));
	}
}
