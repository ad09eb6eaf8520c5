/*
 * Derives table names from domain names and creates tables through DbMaker. A name with an
 * underscore is a multi-table name, and its part before the first underscore is the mapping name;
 * a name without one is a single table. The static generate methods register a Service and read
 * DbConfig but bind no ActionContext and scan no configuration themselves.
 */
package net.drasazo.domains;

import java.util.List;

import net.drasazo.configs.DbConfig;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.services.IService;
import net.drasazo.services.Service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class DomainUtil {
    @Autowired
    @Qualifier(value = "service")
    private Service service;
    @Autowired
    private DbConfig config;
    @Autowired
    private OrmContext ormContext;

    public static String getSingleTableName(Domain domain) {
        return domain.getClass().getSimpleName();
    }

    public static String getMultiTableName(Domain domain, int id) {
        return getMultiTableName(domain.getClass().getSimpleName(), id);
    }

    /**
     * Any existing suffix is replaced, since the mapping name is taken first: User_3 with id 5
     * gives User_5, as does User with id 5.
     */
    public static String getMultiTableName(String domainName, int id) {
        return getMappingName(domainName) + "_" + id;
    }

    public static boolean isSingleTable(String domainName) {
        // A name counts as single-table only when it has no underscore; isMultiTable is the exact
        // opposite.
        return domainName.contains("_") ? false : true;
    }

    public static boolean isMultiTable(String domainName) {
        return domainName.contains("_") ? true : false;
    }

    /**
     * Cuts at the first underscore: Order_item_2 gives Order, and a name without one comes back
     * unchanged.
     */
    public static String getMappingName(String domainName) {
        int sIndex = domainName.indexOf("_");
        if (sIndex != -1) {
            return domainName.substring(0, sIndex);
        }
        return domainName;
    }

    /**
     * Unlike Domain.generateAllSingleTable, nothing here binds an ActionContext or scans
     * configuration, so that setup is left to the caller.
     */
    public static void generateAllSingleTable() {
        ApplicationContext.load(new Service());
        IService service = ApplicationContext.get(Service.class);
        ApplicationContext.get(DbConfig.class);
        DbMaker dm = new DbMaker(DbConfig.getDatabaseName());
        List<String> domainNames = OrmContext.getSingleTableDomainNames();
        for (String domainName : domainNames) {
            dm.makeTable(domainName, OrmContext.getDomainClass(domainName), service);
        }
    }

    public static void generateAllMultiTable(int id) {
        ApplicationContext.load(new Service());
        IService service = ApplicationContext.get(Service.class);
        ApplicationContext.get(DbConfig.class);
        DbMaker dm = new DbMaker(DbConfig.getDatabaseName());
        List<String> domainNames = OrmContext.getMultipleTableDomainNames();
        for (String domainName : domainNames) {
            // Table names take the id suffix, e.g. Order with 3 becomes Order_3.
            dm.makeTable(DomainUtil.getMultiTableName(domainName, id), OrmContext.getDomainClass(domainName), service);
        }
    }

}
