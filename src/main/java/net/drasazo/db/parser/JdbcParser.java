/*
 * Builds SQL text for insert, update, select, paging and batch statements, writing each value into
 * the statement as a literal rather than binding it, except the Oracle batch insert, which uses ?
 * placeholders. Column lists come from OrmContext.getAttributes for the table, and each value read
 * from a Domain passes through processValue; strings then also pass through
 * HtmlUtil.processScript. Every select-style method returns conditions.sql unchanged when it is
 * set; otherwise it joins a select/from fragment with the where text built by parse. Paged
 * variants append MySQL-style "limit offset,size". Batch methods split rows into statements of at
 * most 500 rows each.
 */
package net.drasazo.db.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.drasazo.bean.Pager;
import net.drasazo.configs.DbConfig;
import net.drasazo.db.orm.Attribute;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.db.parser.batch.BatchSetter;
import net.drasazo.db.parser.batch.BatchSqlHolder;
import net.drasazo.domains.Domain;
import net.drasazo.util.BeanUtil;
import net.drasazo.util.HtmlUtil;
import net.drasazo.util.StringLink;

import org.springframework.stereotype.Component;

//实现使用JDBC所需要的sql的封装方法类
@Component
public class JdbcParser extends BaseParser implements Parser {
	private static Parser INSTANCE;

	/**
	 * The instance is created on the first call; every later call returns that same object.
	 */
	public static Parser getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new JdbcParser();
		}
		return INSTANCE;
	}
	//获得添加domain的sql语句
	@Override
	public String getAddSql(String tableName, Domain domain) {
		// Works on a copy, so removing attributes below leaves OrmContext's list untouched.
		List<Attribute> attributes = new ArrayList<Attribute>(
				OrmContext.getAttributes(tableName));
		if(attributes == null){
			throw new RuntimeException("orm config not find");
		}
		List<Serializable> values = new ArrayList<Serializable>();
		for (int i = 0; i < attributes.size(); i++) {
			Attribute at = attributes.get(i);
			if(!at.isDbColumn()){
				// Stepping i back after a removal makes the loop visit the element that shifted
				// into position i.
				attributes.remove(i);
				i--;
				continue;
			}
			if (at.isDbColumn()) {
				Serializable value = (Serializable) BeanUtil.getSimpleProperty(
						domain, at.getName());
				//如果字段为null，且不是修改为null，则不更新该字段
				if (value == null && !domain.isNeedUpdate(at.getName())) {
					attributes.remove(i);
					i--;
					continue;
				}
				values.add(value);
			}
		}
		return generateAddSql(tableName, attributes, values);
	}
	//生成插入sql的辅助方法
	private String generateAddSql(String tableName,
			List<Attribute> attributes, List<Serializable> values) {
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ");
		sb.append(tableName);
		sb.append("(");
		// Non-column attributes are skipped here as well, so the method gives the same column list
		// when called with an unfiltered list.
		for (Attribute at : attributes) {
			if(!at.isDbColumn()){
				continue;
			}
			// 加上反引号
			sb.append("`");
			sb.append(at.getName());
			sb.append("`,");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(") values(");
		for (int i = 0; i < values.size(); i++) {
			// Values are converted and quoted by processValue before processScript sees them, so
			// the script handling works on the quoted literal.
			Serializable value = processValue(values.get(i));
			if (value instanceof String) {
				value = HtmlUtil.processScript((String) value);
			}
			sb.append(value);
			sb.append(",");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");
		return sb.toString();
	}
	//生成查询sql
	@Override
	public String getSelectHql(Conditions conditions) {
		//直接执行sql
		if (conditions.sql != null) {
			// A raw sql set on the conditions overrides every other setting.
			return conditions.sql;
		}
		//直接获得字段，返回
		if (conditions.getFinalSelectValue() != null ) {
			conditions.link = null;
			//条件为0个，返回 +select hql
			if(conditions.cs.size() == 0){
				// With no conditions, the final select text is returned without a where clause.
				return conditions.getFinalSelectValue();
			}
			return conditions.getFinalSelectValue()
					+ parse(conditions, new StringBuilder(" where "));
		}
		//获得查询字段，返回对应查询sql
		return conditions.getSelectValue() + super.getSelectHql(conditions);
	}
	//修改sql
	@Override
	public String getUpdateSql(String tableName, Domain domain) {
		// Runs before isNeedUpdate is consulted, so the set of fields that need updating is
		// settled before the set clause is built.
		domain.checkChange();
		StringBuilder sb = new StringBuilder();
		sb.append("update ");
		sb.append(tableName);
		sb.append(" set ");
		List<Attribute> attributes = OrmContext.getAttributes(tableName);
		for (Attribute at : attributes) {
			// id is never written in the set clause; it is only used as the where key at the end.
			if (at.isDbColumn() && !at.getName().equals("id")) {
				//如果不需要更改
				if(!domain.isNeedUpdate(at.getName())){
					continue;
				}
				Serializable value = (Serializable) BeanUtil.getSimpleProperty(
						domain, at.getName());
				value = processValue(value);
				if (value instanceof String) {
					value = HtmlUtil.processScript((String) value);
				}
				sb.append("`");
				sb.append(at.getName());
				sb.append("`=");

				sb.append(value);

				sb.append(",");
			}
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(" where id=");
		// The id goes through processValue, so a string id is quoted like any other value.
		sb.append(processValue((Serializable)BeanUtil.getValue("id", domain)));
		return sb.toString();
	}

	@Override
	public BatchSqlHolder getBatchAddSql(String tableName,
			List<? extends Domain> datas) {
	
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ");
		sb.append(tableName);
		sb.append("(");
		List<Attribute> attributes = OrmContext.getAttributes(tableName);
		for (Attribute at : attributes) {
			if(!at.isDbColumn()){
				continue;
			}
			// 加上反引号
			sb.append("`");
			sb.append(at.getName());
			sb.append("`,");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(") values");
		// Oracle gets one statement with a ? per column, and each row gets a BatchSetter that
		// binds its values; MySQL gets multi-row statements with the values inlined.
		if (DbConfig.getDatabaseType() == "oracle") {
			sb.append("(");
			for (Attribute at : attributes) {
				if(!at.isDbColumn()){
					continue;
				}
				sb.append("?,");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append(")");
			String sql = sb.toString();
			List<BatchSetter> batchSetters = new ArrayList<>();
			for (int i = 0; i < datas.size(); i++) {
				batchSetters.add(new BatchSetter(datas.get(i), attributes));
			}
			return new BatchSqlHolder(sql, batchSetters, false);
		} else if (DbConfig.getDatabaseType() == "mysql") {
			// The prefix, ending in " values", is kept so that each new 500-row chunk starts again
			// from the same column list.
			String sql_prefix = sb.toString();
			boolean justRight =false;
			List<String> sqls = new ArrayList<>();
			for (int i = 0; i < datas.size(); i++) {
				sb.append("(");
				justRight = false;
				Object data = datas.get(i);
				for (Attribute at : attributes) {
					if(!at.isDbColumn()){
						continue;
					}
					Serializable value = (Serializable) BeanUtil
							.getSimpleProperty(data, at.getName());
					value = processValue(value);
					if (value instanceof String) {
						value = HtmlUtil.processScript((String) value);
					}
					sb.append(value);
					sb.append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
				sb.append("),");
				// Closes a statement every 500 rows. Example: 1200 rows give statements of 500,
				// 500 and 200 rows; with exactly 1000 rows the last row sets justRight, so no
				// empty trailing statement is added.
				if ((i+1) % 500 == 0) {
					justRight = true;
					sb.deleteCharAt(sb.length() - 1);
					sqls.add(sb.toString());
					sb.setLength(0);
					sb.append(sql_prefix);
				}
			}
			// When the last row did not close a chunk, this drops its trailing comma and adds the
			// remainder as the final statement.
			if(!justRight){
				sb.deleteCharAt(sb.length() - 1);
				sqls.add(sb.toString());
			}
			return new BatchSqlHolder(sqls, true);
		}
		// Database types other than the two handled produce no holder.
		return null;
	}

	@Override
	public String getSelectPagerSql(Conditions conditions, Pager pager) {
		if (conditions.sql != null) {
			// The limit clause is appended even to raw sql, using the pager's offset and page
			// size.
			return conditions.sql + " limit " + pager.getOffset() + ","
					+ pager.getPageSize();
		}
		return getSelectHql(conditions) + " limit " + pager.getOffset() + ","
				+ pager.getPageSize();
	}

	@Override
	public String getMulColumnPagerSql(Conditions conditions, String[] columns,
			Pager pager) {
		if (conditions.sql != null) {
			return conditions.sql + " limit " + pager.getOffset() + ","
					+ pager.getPageSize();
		}
		return getMulColumnHql(conditions, columns) + " limit "
				+ pager.getOffset() + "," + pager.getPageSize();
	}

	@Override
	public String getColumnPagerSql(Conditions conditions, String attribute,
			Pager pager) {
		if (conditions.sql != null) {
			return conditions.sql + " limit " + pager.getOffset() + ","
					+ pager.getPageSize();
		}
		return getColumnHql(conditions, attribute) + " limit "
				+ pager.getOffset() + "," + pager.getPageSize();
	}

	@Override
	public String getMaxDomainHql(Conditions conditions, String attribute) {
		if(conditions.sql!=null){
			return conditions.sql;
		}
		// The select prefix is followed by "* ", and the rest comes from BaseParser.
		return conditions.getSelect().concat("* ").concat(super.getMaxDomainHql(conditions, attribute));
	}

	@Override
	public String getMulColumnHql(Conditions conditions, String[] columns) {
		if (columns == null || columns.length == 0) {
			throw new RuntimeException("columns信息不能为空");
		}
		if (conditions.sql != null) {
			return conditions.sql;
		}
		//link需要归空
		conditions.link = null;
		StringBuilder sb = new StringBuilder();
		sb.append(conditions.getSelect());
		for (String column : columns) {
			sb.append(column);
			sb.append(",");

		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(" from ");
		sb.append(conditions.getTableName());
		// Without conditions, neither the join text nor a where clause is appended.
		if(conditions.cs.size() == 0){
			return sb.toString();
		}
		sb.append(" ");
		sb.append(conditions.getJoin());
		sb.append(" where ");
		return parse(conditions, sb);
	}

	@Override
	public BatchSqlHolder getBatchUpdateSql(String tableName,
			List<? extends Domain> datas) {
		return getBatchUpdateSql(tableName,null, datas);
	}
	//对于有键冲突进行处理，更新对应字段
	private void processDuplicate(Domain domain,
			StringBuilder sb, List<Attribute> attributes, List<String> sqls,Set<String> set) {
		// Removes the trailing comma after the last row tuple, then makes every non-id column, or
		// only those in set when it is given, take the incoming row's value on a key conflict,
		// e.g. `name`=values(`name`).
		sb.deleteCharAt(sb.length() - 1);
		sb.append(" on duplicate key update ");
		for (Attribute at : attributes) {
			if (at.isDbColumn() && !at.getName().equals("id")) {
				if(set!=null&&!set.contains(at.getName())){
					continue;
				}
				sb.append("`");
				sb.append(at.getName());
				sb.append("`");
				sb.append("=values(`");
				sb.append(at.getName());
				sb.append("`),");
			}
		}
		sb.deleteCharAt(sb.length() - 1);
		sqls.add(sb.toString());
	}
	
	//生成批量更新sql
	@Override
	public BatchSqlHolder getBatchUpdateSql(String tableName, String[] cols, List<? extends Domain> datas) {
		// A null set means all mapped columns are written.
		Set<String> set = null;
		if(cols!=null){
			set = new HashSet<String>();
			for(String col:cols){
				set.add(col);
			}
		}
		// datas must hold at least one element, because get(0) throws on an empty list.
		Domain domain = datas.get(0);
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ");
		sb.append(tableName);
		sb.append("(");
		List<Attribute> attributes = OrmContext.getAttributes(tableName);
		for (Attribute at : attributes) {
			
			if (at.isDbColumn()) {
				// id is kept even when cols leaves it out, so each row carries the key that the on
				// duplicate key clause matches on.
				if(set == null||set.contains(at.getName())||at.getName().equals("id")){
					sb.append("`");
					sb.append(at.getName());
					sb.append("`,");
				}
			}

		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(") values");
		String sql_prefix = sb.toString();
		boolean justRight =false;
		List<String> sqls = new ArrayList<>();
		for (int i = 0; i < datas.size(); i++) {
			
			sb.append("(");
			justRight = false;
			Object data = datas.get(i);
			for (Attribute at : attributes) {
				if (at.isDbColumn()) {
					if(set == null||set.contains(at.getName())||at.getName().equals("id")){
					Serializable value = (Serializable) BeanUtil
							.getSimpleProperty(data, at.getName());
					value = processValue(value);
					if (value instanceof String) {
						value = HtmlUtil.processScript((String) value);
					}
					sb.append(value);
					sb.append(",");
					}
				}
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append("),");
			// Uses the same 500-row chunking as the MySQL batch insert, but each chunk is finished
			// by processDuplicate.
			if ((i + 1) % 500 == 0) {
				justRight = true;
				processDuplicate(domain, sb, attributes,sqls,set);
				sb.setLength(0);
				sb.append(sql_prefix);
			}
		}
		if(!justRight){
			processDuplicate( domain, sb, attributes,sqls,set);
		}
		return new BatchSqlHolder(sqls,true);
	}
	@Override
	public String getGroupConcatSql(Conditions conditions, String attribute,String separator) {
		if (conditions.sql != null) {
			return conditions.sql;
		}
		conditions.link = null;
		// The separator is escaped by safeProcess and written between single quotes; a null
		// separator is written as the text null.
		Serializable separatorValue = separator == null ? null : ValueProcessor.safeProcess(separator);
		if(conditions.cs.size() == 0){
			// The no-conditions form is the same text as below, minus the join and the where
			// clause.
			return new StringLink(conditions.getSelect(),"group_concat(",attribute," separator '"+separatorValue+"') from ",conditions.getTableName()).toString();
		}
		StringBuilder sb = new StringBuilder();
		sb.append(conditions.getSelect());
		sb.append("group_concat(");
		sb.append(attribute);
		sb.append(" separator '");
		sb.append(separatorValue);
		sb.append("') from ");
		sb.append(conditions.getTableName());
		sb.append(" ");
		sb.append(conditions.getJoin());
		sb.append(" where ");
		return parse(conditions, sb);
	}
	
	//distinct混合查询返回Pager
	public String getDistinctHqlPagerSql(Conditions conditions, String attribute,Pager pager) {
		
		if (conditions.sql != null) {
			return conditions.sql + " limit " + pager.getOffset() + ","
					+ pager.getPageSize();
		}
		return getDistinctHql(conditions, attribute) + " limit " + pager.getOffset() + ","
				+ pager.getPageSize();
	
	}

}
