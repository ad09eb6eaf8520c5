/*
 * Pulls the user's Config bean from Spring and runs the framework's setup in a fixed order. It
 * registers Config and DbConfig in the framework's own IoC and hands all OrmListener beans to the
 * keeper. The database, transaction and log configs then read the Config. Last, every Domain bean
 * is loaded into the ORM context and the Config adjusts it. Nothing happens until scan() is
 * called.
 */
package net.drasazo.filter;

import net.drasazo.configs.Config;
import net.drasazo.configs.DbConfig;
import net.drasazo.configs.LogConfig;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.db.orm.listener.OrmListener;
import net.drasazo.db.orm.listener.OrmListenerKeeper;
import net.drasazo.db.tx.TransactionConfig;
import net.drasazo.domains.Domain;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ConfigScanner {

    @Autowired
    private DbConfig dbConfig;
    @Autowired
    private TransactionConfig transactionConfig;
    @Autowired
    private LogConfig logConfig;
    @Autowired
    private OrmListenerKeeper ormListenerKeeper;
    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private OrmContext ormContext;

    public void scan() {
        Config config;
        try {
            // Lookup is by type, so two Config beans also fail here, because
            // NoUniqueBeanDefinitionException is a subclass of NoSuchBeanDefinitionException.
            config = applicationContext.getBean(Config.class);
        } catch (NoSuchBeanDefinitionException e) {
            // Either failure is rethrown unchecked with a message naming the required base class.
            throw new RuntimeException("can not find user config file which need extends from net.drasazo.configs.Config Class");
        }
        // Config.getConfig() and the shared code's DbConfig read the framework's own IoC, as under
        // the servlet host.
        net.drasazo.ioc.ApplicationContext.load(Config.class, config);
        net.drasazo.ioc.ApplicationContext.load(DbConfig.class, dbConfig);
        ormListenerKeeper.loadListeners(applicationContext.getBeansOfType(OrmListener.class));
        dbConfig.loadConfig(config);
        transactionConfig.loadConfig(config);
        logConfig.loadConfig(config);
        ormContext.loadOrm(applicationContext.getBeansOfType(Domain.class));
        // This runs after loadOrm so that the user's Config sees a context already holding the
        // Domain beans.
        config.configOrmBean(ormContext);
    }

}
