/*
 * Holds the data source per instance, while database name, type and domain control are static, so
 * static getters reach them without an instance. loadConfig copies the pool, name and type from a
 * Config; until it runs those getters return null. setDomainControl is an instance method but
 * writes the shared static field, so it affects every reader.
 */
package net.drasazo.configs;

import net.drasazo.db.orm.IDomainControl;
import net.drasazo.db.pool.IDataSource;

import org.springframework.stereotype.Component;

/**
 * 数据库配置
 */
@Component
public class DbConfig {
	
	public static final String DB_TYPE_MYSQL = "mysql";
	public static final String DB_TYPE_ORACLE = "oracle";
	
    /**
     * Instance-level, unlike the other settings, so only the DbConfig that ran loadConfig can
     * close it.
     */
    private IDataSource dataSource;
    
    /**
     * 数据库名
     */
	private static String databaseName; 
	
	/**
	 * 数据库类型
	 */
	private static String dabaseType; 

	/*
	 * 多domain情况下的domain控制器
	 */
	private static IDomainControl domainControl;

	public static IDomainControl getDomainControl() {
		return domainControl;
	}

	/**
	 * Writes the static field, so the last call from any instance wins.
	 */
	public void setDomainControl(IDomainControl domainControl) {
		DbConfig.domainControl = domainControl;
	}
	
	/**
	 * 获取数据库名
	 * @return
	 */
	public static String getDatabaseName() {
		return databaseName;
	}

	/**
	 * 获取数据库类型
	 * @return
	 */
	public static String getDatabaseType() {
		return dabaseType;
	}

	/**
     * 获取IDataSource对象
     * @return IDataSource
     */
    public IDataSource getDataSource() {
        return dataSource;
    }

    /**
     * 关闭数据源
     */
    public void closeDataSourse() {
        // Null before loadConfig, or when configDbPool returned null; closing is then skipped.
        if (dataSource != null) {
            dataSource.stop();
        }
    }

    /**
     * Overwrites the static name and type, so a second call from any instance replaces them for
     * all readers.
     */
    public void loadConfig(Config config){
        dataSource = config.configDbPool();
        databaseName = config.configDbName();
        dabaseType = config.configDbType();
    }

}
