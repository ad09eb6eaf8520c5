package net.drasazo.db.tx;

import java.util.ArrayList;
import java.util.List;

import net.drasazo.configs.Config;

import org.springframework.stereotype.Component;

@Component
public class TransactionConfig {
	private List<String> needTxPrefixs = new ArrayList<String>();

	public void addNeedTxPrefix(String prefix) {
		this.needTxPrefixs.add(prefix);
	}

	public List<String> getNeedTxPrefixs() {
		return needTxPrefixs;
	}

	/**
	 * Uses the given list itself, so later additions go into the caller's list.
	 */
	public void setNeedTxPrefixs(List<String> needTxPrefixs) {
		this.needTxPrefixs = needTxPrefixs;
	}

	public void loadConfig(Config config) {
		List<String> configPrefixs = config.configTxPrefix();
		// Null or empty config keeps the current prefixes; otherwise they are appended, not
		// replaced.
		if (configPrefixs == null || configPrefixs.size() == 0) {
			return;
		}
		this.needTxPrefixs.addAll(configPrefixs);
	}

}
