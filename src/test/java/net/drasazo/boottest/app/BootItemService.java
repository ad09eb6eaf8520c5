package net.drasazo.boottest.app;

import java.io.Serializable;

import org.springframework.stereotype.Component;

import net.drasazo.bean.ServiceResult;
import net.drasazo.db.annotation.Transaction;
import net.drasazo.services.Service;

@Component
public class BootItemService extends Service {

	public Serializable addItem(String name) {
		return add(new BootItem(name));
	}

	/** Transactional by its prefix; the failing statement comes after the insert. */
	public void addThenFailSql(String name) {
		add(new BootItem(name));
		execute("insert into boot_no_such_table values (1)");
	}

	/** Transactional by its prefix; throws after the insert. */
	public void addThenThrow(String name) {
		add(new BootItem(name));
		throw new IllegalStateException("refused " + name);
	}

	/** Transactional by annotation only. */
	@Transaction
	public ServiceResult recordThenError(String name) {
		insert(name);
		return error("refused " + name);
	}

	/**
	 * Neither prefix nor annotation, and executeUpdate has no configured prefix either (add would
	 * have one), so the insert commits on its own.
	 */
	public ServiceResult recordPlainThenError(String name) {
		insert(name);
		return error("refused " + name);
	}

	private void insert(String name) {
		executeUpdate("insert into BootItem(`name`) values(?)", new Object[] { name });
	}
}
