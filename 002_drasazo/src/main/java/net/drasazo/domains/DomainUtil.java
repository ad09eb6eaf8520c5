package net.drasazo.domains;

import java.util.List;

import net.drasazo.configs.DbConfig;
import net.drasazo.db.orm.OrmContext;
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

    /**
     * The class's simple name is used unchanged as the table name.
     */
    public String getSingleTableName(Domain domain){
        return  domain.getClass().getSimpleName();
    }
    public String getMultiTableName(Domain domain,int id){
        return getMultiTableName(domain.getClass().getSimpleName(),id);
    }
    /**
     * Any existing suffix is stripped first, so "User" and "User_2" with id 5 both give "User_5".
     */
    public String getMultiTableName(String domainName,int id){
        return getMappingName(domainName)+"_"+id;
    }

    /**
     * Any underscore marks a multi-table name, so domain class names must not contain one.
     */
    public boolean isSingleTable(String domainName){
        if(!domainName.contains("_")){
            return true;
        }
        return false;
    }

    public  boolean isMultiTable(String domainName){
        if(domainName.contains("_")){
            return true;
        }
        return false;
    }

    /**
     * Cuts at the first underscore, so "User_3" maps back to "User".
     */
    public String getMappingName(String domainName) {
        int sIndex = domainName.indexOf("_");
        if (sIndex != -1) {
            return domainName.substring(0, sIndex);
        }
        return domainName;
    }

    public void generateAllSingleTable() {
        DbMaker dm=new DbMaker(config.getDatabaseName());
        List<String> domainNames = ormContext.getSingleTableDomainNames();
        for (String domainName : domainNames) {
            dm.makeTable(domainName, ormContext.getDomainClass(domainName),service);
        }

    }
    /**
     * Creates one table per multi-table domain, all suffixed with the same id.
     */
    public void generateAllMultiTable(int id) {
        DbMaker dm=new DbMaker(config.getDatabaseName());
        List<String> domainNames = ormContext.getMultipleTableDomainNames();
        for (String domainName : domainNames) {
            dm.makeTable(getMultiTableName(domainName,id), ormContext.getDomainClass(domainName),service);
        }
    }
}
