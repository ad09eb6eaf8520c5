/*
 * Spring component holding the method-name prefixes that mark a service call as transactional.
 * loadConfig appends the prefixes returned by Config.configTxPrefix, skips a null or empty list
 * and keeps duplicates, and the getter returns the live list itself.
 */
package net.drasazo.db.tx;

import java.util.ArrayList;
import java.util.List;

import net.drasazo.configs.Config;

import org.springframework.stereotype.Component;

@Component
public class TransactionConfig {

    private List<String> needTxPrefixs = new ArrayList<>();

    public void addNeedTxPrefix(String prefix)
    {
        needTxPrefixs.add(prefix);
    }

    public List<String> getNeedTxPrefixs()
    {
        return needTxPrefixs;
    }

    public void setNeedTxPrefixs(List<String> needTxPrefixs)
    {
        this.needTxPrefixs = needTxPrefixs;
    }

    public void loadConfig(Config config)
    {

        List<String> configPrefixs = config.configTxPrefix();

        if (configPrefixs != null && configPrefixs.size() != 0) {
            needTxPrefixs.addAll(configPrefixs);
        }

    }

}
