/*
 * Declares the SQL builders that the data layer calls. They build selects, deletes, counts and
 * aggregates from Conditions, inserts and updates from a Domain, paged variants that take a Pager,
 * and batch forms that return a BatchSqlHolder.
 */
package net.drasazo.db.parser;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import net.drasazo.bean.Pager;
import net.drasazo.db.parser.batch.BatchSqlHolder;
import net.drasazo.domains.Domain;

/**
 * 把Conditions和domain解析成sql语句的解析器
 */
public interface Parser {

	String getSelectHql(Conditions conditions);

	String getDelHql(Conditions conditions);

	String getCountHql(Conditions conditions);

	String getMaxHql(Conditions conditions, String attribute);

	String getMaxDomainHql(Conditions conditions, String attribute);

	String getSumHql(Conditions conditions, String attribute);

	String getDistinctHql(Conditions conditions, String attribute);

	String getColumnHql(Conditions conditions, String attribute);

	String getMulColumnHql(Conditions conditions, String[] columns);

	String getModifyColumnHql(Conditions conditions, Serializable[] keyValues);

	String getModifyColumnHql(Conditions conditions, Map<String, Serializable> columns);

	String getAddSql(Domain domain);

	String getAddSql(String tableName, Domain domain);

	String getUpdateSql(String tableName, Domain domain);

	String getSelectPagerSql(Conditions conditions, Pager pager);

	String getMulColumnPagerSql(Conditions conditions, String[] columns, Pager pager);

	String getColumnPagerSql(Conditions conditions, String attribute, Pager pager);

	/**
	 * The holder is either a list of multi-value SQL strings or one prepared SQL with a
	 * BatchSetter per row. These are the two forms that JdbcExecutor.batchUpdate executes.
	 */
	BatchSqlHolder getBatchAddSql(String tableName, List<? extends Domain> dataList);

	BatchSqlHolder getBatchUpdateSql(String tableName, List<? extends Domain> dataList);

	BatchSqlHolder getBatchUpdateSql(String tableName, String[] cols, List<? extends Domain> datas);

	String getGroupConcatSql(Conditions conditions, String attribute, String separator);
}
