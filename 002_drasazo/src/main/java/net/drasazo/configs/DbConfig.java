package net.drasazo.configs;

import javax.annotation.Resource;
import javax.sql.DataSource;

import net.drasazo.db.orm.IDomainControl;

import org.springframework.stereotype.Component;

@Component
public class DbConfig {
	public static final String DB_TYPE_MYSQL = "mysql";
	public static final String DB_TYPE_ORACLE = "oracle";
	/*
	 * 数据源
	 */
	@Resource
	private DataSource dataSource;
	/*
	 * 数据库名称
	 */
	private static String databaseName;
	/**
	 * These fields are static, so every DbConfig instance shares them, and the static getters
	 * return null until loadConfig runs.
	 */
	private static String dabaseType;
	/*
	 * 多domain情况下的domain控制器
	 */
	private static IDomainControl domainControl;

	public static IDomainControl getDomainControl() {
		return domainControl;
	}
	
	public void setDomainControl(IDomainControl domainControl) {
		DbConfig.domainControl = domainControl;
	}

	public static String getDatabaseName() {
		return databaseName;
	}

	public static String getDatabaseType() {
		return dabaseType;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * This overwrites all three fields. Any controller passed earlier to setDomainControl is
	 * replaced, even by null.
	 */
	public void loadConfig(Config config) {
		DbConfig.databaseName = config.configDbName();
		DbConfig.dabaseType = config.configDbType();
		DbConfig.domainControl = config.configDomainControl();
	}

}
