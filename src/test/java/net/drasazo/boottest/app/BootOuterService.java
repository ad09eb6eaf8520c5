package net.drasazo.boottest.app;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import net.drasazo.bean.ServiceResult;
import net.drasazo.services.Service;

@Component
public class BootOuterService extends Service {
	@Autowired
	private BootItemService items;

	/** Two inner transactional calls, then error(): nothing the inner calls wrote may stay. */
	public ServiceResult saveTwoThenError(String name) {
		items.addItem(name);
		items.addItem(name);
		return error("refused " + name);
	}

	public ServiceResult saveTwo(String name) {
		items.addItem(name);
		items.addItem(name);
		return SUCCESS;
	}
}
