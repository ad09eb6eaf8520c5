/*
 * Turns Conditions, domain objects and raw SQL into database work as a Spring component: each
 * method asks JdbcParser for a statement, hands it to JdbcExecutor, and, for object queries, maps
 * each returned column map onto a new instance by reflection. Table names come from the configured
 * IDomainControl or, without one, from the class's simple name. Rows mapped into Domain objects
 * are marked with their field names and an update-not-needs-check flag, and modifyByBatch reads
 * that flag from the first element to choose between one batch statement and a per-row modify.
 * Save-or-update decides between insert and update from the reflective "id" field.
 */
package net.drasazo.services;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.drasazo.annotation.Inject;
import net.drasazo.annotation.UseSetMethod;
import net.drasazo.bean.Pager;
import net.drasazo.configs.Config;
import net.drasazo.configs.DbConfig;
import net.drasazo.db.executor.JdbcExecutor;
import net.drasazo.db.orm.Attribute;
import net.drasazo.db.orm.IDomainControl;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.db.orm.listener.OrmListener;
import net.drasazo.db.orm.listener.OrmListenerKeeper;
import net.drasazo.db.parser.Conditions;
import net.drasazo.db.parser.JdbcParser;
import net.drasazo.db.parser.batch.BatchSqlHolder;
import net.drasazo.domains.Domain;
import net.drasazo.util.EnumUtil;
import net.drasazo.util.StringUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description 提供标准化方法
 */
@Component
public class JdbcService implements IService {

	/**
	 * Builds every SQL string this service runs; all queries and updates go through it before
	 * reaching operator.
	 */
	@Inject
	@Autowired
	private JdbcParser parser;
	/**
	 * Runs the statements built by parser and returns counts, rows as maps, or single values.
	 */
	@Inject
	@Autowired
	private JdbcExecutor operator;
	/**
	 * Supplies an optional per-class OrmListener that generateObject uses to rename fields and
	 * transform values while mapping rows.
	 */
	@Inject
	@Autowired
	private OrmListenerKeeper ormListenerHolder;

	@Override
	public boolean checkExist(Class clazz, String colName, Serializable value, Serializable exceptId) {
		// Counts rows where colName equals value and id differs from exceptId; any count above
		// zero means the value is held by another row, which suits uniqueness checks on edit.
		return getCount(new Conditions(getTableName(clazz)).putEW(colName, value).putUE("id", exceptId)) > 0;
	}

	/**
	 * 检查是否存在
	 * 
	 * @param tableName
	 * @param colName
	 * @param value
	 * @param exceptId  排除id
	 * @return
	 */
	@Override
	public boolean checkExist(String tableName, String colName, Serializable value, Serializable exceptId) {
		return getCount(new Conditions(tableName).putEW(colName, value).putUE("id", exceptId)) > 0;
	}

	/**
	 * 批量插入
	 * 
	 * @param dataList
	 * @return
	 */
	@Override
	public boolean addByBatch(List<? extends Domain> dataList) {
		// A null or empty list returns false without touching the database; the table name is
		// taken from the first element only, so every element is written into that one table.
		if (dataList == null || dataList.size() == 0) {
			return false;
		}
		return addByBatch(getTableName(dataList.get(0)), dataList);
	}

	/**
	 * 批量插入
	 * 
	 * @param clazz
	 * @param dataList
	 * @return
	 */
	@Override
	public <T extends Domain> boolean addByBatch(Class<T> clazz, final List<T> dataList) {
		return addByBatch(getTableName(clazz), dataList);
	}

	/**
	 * 批量插入
	 * 
	 * @param tableName
	 * @param dataList
	 * @return
	 */
	@Override
	public boolean addByBatch(String tableName, final List<? extends Domain> dataList) {
		if (dataList == null || dataList.size() == 0) {
			return false;
		}
		// The whole list becomes one BatchSqlHolder, and the result is whatever batchUpdate
		// reports for the batch.
		BatchSqlHolder sqlHolder = parser.getBatchAddSql(tableName, dataList);
		return operator.batchUpdate(sqlHolder);
	}

	/**
	 * 删除数据
	 * 
	 * @param domain
	 * @return
	 */
	@Override
	public int del(Domain domain) {
		// The id is read reflectively from a field declared on the domain's own class; if no such
		// field exists, getValue returns null and that null is used as the id.
		return delById(getTableName(domain), (Serializable) getValue("id", domain));
	}

	/**
	 * Reads a field by name through reflection, private ones included; getDeclaredField only sees
	 * fields declared on the object's exact class, so an inherited field yields a printed stack
	 * trace and null instead of an exception.
	 */
	private Object getValue(String name, Object object) {
		try {
			Field f = object.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(object);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据条件进行删除功能
	 * 
	 * @param conditions
	 * @return
	 */
	@Override
	public int delByBatch(Conditions conditions) {
		return operator.update(parser.getDelHql(conditions));
	}

	/**
	 * 根据id删除数据
	 * 
	 * @param clazz
	 * @param id
	 * @return
	 */
	@Override
	public <T> int delById(Class<T> clazz, Serializable id) {
		return delById(getTableName(clazz), id);
	}

	/**
	 * 根据id删除数据
	 * 
	 * @param className
	 * @param id
	 * @return
	 */
	@Override
	public <T> int delById(String tableName, Serializable id) {
		// Builds a delete limited to id equal to the given value; the return is the affected row
		// count from operator.update.
		return operator.update(parser.getDelHql(new Conditions(tableName).putEW("id", id)));
	}

	/**
	 * 执行sql
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	@Override
	public int executeUpdate(String sql, Object[] params) {
		// A null params array selects the parameterless update call; an empty array still goes
		// through the parameterized one.
		if (params == null) {
			return operator.update(sql);
		} else {
			return operator.update(sql, params);
		}

	}

	@Override
	public <T> T getById(Class<T> clazz, Serializable id) {
		return getById(getTableName(clazz), clazz, id);
	}

	@Override
	public <T> List<T> getColumnList(Conditions conditions, String attribute) {
		// Rows are read as plain Object values of the single selected column, so the declared T is
		// not checked here; a wrong T only surfaces as a ClassCastException where elements are
		// used.
		return operator.queryForList(parser.getColumnHql(conditions, attribute), Object.class);
	}

	/**
	 * 根据条件获取指定的属性或者单值, 不重复
	 * 
	 * @param conditions
	 * @param attribute
	 * @return
	 */
	@Override
	public <T> List<T> getColumnDistinctList(Conditions conditions, String attribute) {
		// Prefixing "distinct " makes the parser's column query return each value once, e.g.
		// attribute "city" becomes "distinct city".
		return getColumnList(conditions, "distinct " + attribute);
	}

	/**
	 * 分页获取所有的属性或者单值
	 * 
	 * @param conditions
	 * @param attribute
	 * @param pager
	 * @return
	 */
	@Override
	public <T> List<T> getColumnListByPage(Conditions conditions, String attribute, Pager pager) {
		return operator.queryForList(parser.getColumnPagerSql(conditions, attribute, pager), Object.class);
	}

	/**
	 * 分页获取所有的属性或者单值,不重复
	 * 
	 * @param conditions
	 * @param attribute
	 * @param pager
	 * @return
	 */
	@Override
	public <T> List<T> getColumnDistinctListByPage(Conditions conditions, String attribute, Pager pager) {
		return getColumnListByPage(conditions, "distinct " + attribute, pager);
	}

	@Override
	public int getCount(Conditions conditions) {
		// A null result from queryForInt becomes 0, so callers can compare with > 0 directly.
		Integer count = operator.queryForInt(parser.getCountHql(conditions));
		return count == null ? 0 : count;
	}

	/**
	 * 获取不重复的总条目数
	 * 
	 * @param conditions
	 * @param attribute
	 * @return
	 */
	@Override
	public int getDistinctCount(Conditions conditions, String attribute) {
		Integer count = operator.queryForInt(parser.getDistinctCountHql(conditions, attribute));
		return count == null ? 0 : count;
	}

	/**
	 * 获取不重复的总条目
	 * 
	 * @param conditions
	 * @param attribute
	 * @return
	 */
	@Override
	public <T> List<T> getDistinctList(Conditions conditions, String attribute) {
		return operator.queryForList(parser.getDistinctHql(conditions, attribute), Object.class);
	}

	/**
	 * 分页获取不重复的数据
	 * 
	 * @param conditions
	 * @param attribute
	 * @param pager
	 * @return
	 */
	@Override
	public <T> List<T> getDistinctListPage(Conditions conditions, String attribute, Pager pager) {
		// Rows come back as maps and are mapped onto the return class from the conditions, unlike
		// getDistinctList, which returns raw column values.
		List<Map<String, Object>> results = operator.queryForList(parser.getDistinctHqlPagerSql(conditions, attribute, pager));
		return generateObjectList(getReturnClass(conditions), results);
	}

	/**
	 * 获取Map数据列表
	 * 
	 * @param conditions
	 * @return
	 */
	@Override
	public List<Map<String, Object>> getMapList(Conditions conditions) {
		return operator.queryForList(parser.getSelectHql(conditions));
	}

	/**
	 * 获取查询条件下的数据列表
	 * 
	 * @param conditions
	 */
	@Override
	public <T> List<T> getList(Conditions conditions) {
		List<Map<String, Object>> results = operator.queryForList(parser.getSelectHql(conditions));
		return generateObjectList(getReturnClass(conditions), results);
	}

	/**
	 * Maps each row map to an instance of returnClass, using the attribute list registered under
	 * the class's simple name. No rows returns the shared immutable Collections.EMPTY_LIST, so
	 * callers must not add to the result; an empty row map becomes a null element.
	 */
	private List generateObjectList(Class returnClass, List<Map<String, Object>> results) {
		if (results.size() == 0) {
			return Collections.EMPTY_LIST;
		}
		List<Attribute> attributes = OrmContext.getAttributes(returnClass.getSimpleName());
		ArrayList objects = new ArrayList(results.size());
		for (int size = results.size(), i = 0; i < size; i++) {
			objects.add(generateObject(returnClass, attributes, results.get(i)));
		}
		return objects;
	}

	/*
	 * 通过map中的key，value对（key和value均由对象属性确定），生成对象
	 */
	@SuppressWarnings("unchecked")
	private <T> T generateObject(Class<T> returnClass, List<Attribute> attributes, Map<String, Object> result) {
		// Null or empty rows produce null. For Domain classes the two marker methods are looked up
		// before the instance is created, so a Domain subclass lacking them stops mapping and
		// returns null.
		if (result == null || result.size() == 0) {
			return null;
		}
		T obj = null;
		boolean isDomain = Domain.class.isAssignableFrom(returnClass);
		Method addUpdateFiledMethod = null;
		Method setUpdateNotNeedCheck = null;
		try {
			if (isDomain) {
				addUpdateFiledMethod = returnClass.getMethod("addUpdateField", String.class);
				setUpdateNotNeedCheck = returnClass.getMethod("setUpdateNotNeedCheck", Boolean.class);
			}
			// Needs an accessible no-argument constructor; an InstantiationException or
			// IllegalAccessException here is printed and null is returned.
			obj = returnClass.newInstance();
			OrmListener listener = ormListenerHolder.getListener(returnClass);
			for (Attribute at : attributes) {
				String fieldName = at.getName();
				// The listener may map the attribute name to a different name, which is then used
				// both as the key into the row map and as the declared field to set; changeValue
				// still receives the original attribute name.
				if (listener != null) {
					fieldName = listener.changeFieldName(returnClass, at.getName());
				}
				Object value = result.get(fieldName);
				if (listener != null) {
					value = listener.changeValue(returnClass, at.getName(), obj, value);
				}
				// A null column value leaves the field at its constructor default, but for Domain
				// objects the field is still recorded below as an update field.
				if (value != null) {
					// A missing declared field throws NoSuchFieldException, which ends the loop:
					// the object is returned with only the attributes processed so far.
					Field f = obj.getClass().getDeclaredField(fieldName);
					f.setAccessible(true);
					// Fields marked @UseSetMethod are written through their public setter, found
					// as "set" plus the name with its first letter upper-cased and taking the
					// field's type, e.g. field "status" of type Integer uses setStatus(Integer);
					// all other fields are written directly.
					if (needSetMethod(f)) {
						Method method = obj.getClass().getMethod("set" + StringUtil.toUpperCaseFirstWord(fieldName),
								f.getType());
						if (method == null) {
							new Exception("set" + StringUtil.toUpperCaseFirstWord(fieldName) + " method not found");
						}
						method.invoke(obj, changeTypeIfNecessary(f, value));
					} else {
						f.set(obj, changeTypeIfNecessary(f, value));
					}
				}
				// Each attribute name is registered through addUpdateField and the no-check flag
				// is set to true, so a loaded Domain carries the full field list that the batch
				// update path in modifyByBatch relies on.
				if (isDomain) {
					addUpdateFiledMethod.invoke(obj, fieldName);
					setUpdateNotNeedCheck.invoke(obj, true);
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return obj;
	}

	private boolean needSetMethod(Field f) {
		return f.isAnnotationPresent(UseSetMethod.class);
	}

	/*
	 * 修正查询返回值类型与字段类型不匹配的问题
	 */
	private Object changeTypeIfNecessary(Field f, Object value) {
		// Converts driver number types to the field type; pairs not listed pass through unchanged.
		// Examples: BigDecimal 3.7 into an int field gives 3 because intValue truncates, Long 5
		// into an Integer field gives 5, Double 2.9 into an int field gives 2, and BigDecimal into
		// a double or long field gives its doubleValue or longValue.
		if ((f.getType() == double.class || f.getType() == Double.class) && value.getClass() == BigDecimal.class) {
			BigDecimal bd = (BigDecimal) value;
			return bd.doubleValue();
		} else if ((f.getType() == int.class || f.getType() == Integer.class) && value.getClass() == BigDecimal.class) {
			BigDecimal bd = (BigDecimal) value;
			return bd.intValue();
		} else if ((f.getType() == int.class || f.getType() == Integer.class) && value.getClass() == Long.class) {
			Long l = (Long) value;
			return l.intValue();
		} else if ((f.getType() == int.class || f.getType() == Integer.class) && value.getClass() == Double.class) {
			Double d = (Double) value;
			return d.intValue();
		} else if ((f.getType() == long.class || f.getType() == Long.class) && value.getClass() == BigDecimal.class) {
			BigDecimal bd = (BigDecimal) value;
			return bd.longValue();
		} else if ((f.getType() == boolean.class || f.getType() == Boolean.class) && value.getClass() == Long.class) {
			// Any positive Long or Integer becomes true, so 1 and 2 give true while 0 and -1 give
			// false.
			return value != null && (Long) value > 0;
		} else if ((f.getType() == boolean.class || f.getType() == Boolean.class) && value.getClass() == Integer.class) {
			return value != null && (Integer) value > 0;
		} else if (f.getType().isEnum()) {
			return EnumUtil.getValueByName(f.getType(), value.toString());
		}
		return value;
	}

	/**
	 * 分页获取查询条件下的数据列表
	 * 
	 * @param conditions
	 * @param pager
	 * @return
	 */
	@Override
	public <T> List<T> getListByPage(Conditions conditions, Pager pager) {
		// Without a pager this falls back to the unpaged getList.
		if (pager == null) {
			return getList(conditions);
		}
		// The count query runs only while the pager's total is 0, so a pager passed back for later
		// pages reuses the total found on the first call.
		if (pager.getDataTotal() == 0) {
			pager.setDataTotal(getCount(conditions));
		}
		List<Map<String, Object>> results = operator.queryForList(parser.getSelectPagerSql(conditions, pager));
		return generateObjectList(getReturnClass(conditions), results);
	}

	/*
	 * 获取返回对象的类型信息
	 */
	private Class getReturnClass(Conditions conditions) {
		// An explicit return class on the conditions wins; otherwise the class is looked up in
		// OrmContext by the return class name.
		Class returnClass = conditions.getReturnClass();
		if (returnClass == null) {
			returnClass = OrmContext.getDomainClass(conditions.getReturnClassName());
		}
		return returnClass;
	}

	/**
	 * 查询对象部分属性
	 * 
	 * @param conditions
	 * @param columns
	 * @return
	 */
	@Override
	public <T> List<T> getListWithColumn(Conditions conditions, String[] columns) {
		// Only the listed columns are selected, so unlisted fields stay at their defaults, while
		// Domain results still get every registered attribute recorded as an update field.
		List<Map<String, Object>> results = operator.queryForList(parser.getMulColumnHql(conditions, columns));
		return generateObjectList(getReturnClass(conditions), results);
	}

	/**
	 * 分页查询对象部分属性
	 * 
	 * @param conditions
	 * @param columns
	 * @param pager
	 * @return
	 */
	@Override
	public <T> List<T> getListWithColumnByPage(Conditions conditions, String[] columns, Pager pager) {
		if (pager == null) {
			return getListWithColumn(conditions, columns);
		}
		// Same total handling as getListByPage: counted only while the pager's total is 0.
		if (pager.getDataTotal() == 0) {
			pager.setDataTotal(getCount(conditions));
		}
		List<Map<String, Object>> results = operator.queryForList(parser.getMulColumnPagerSql(conditions, columns, pager));
		return generateObjectList(getReturnClass(conditions), results);
	}

	/**
	 * 获取某字段大值
	 * 
	 * @param attribute
	 * @return
	 */
	@Override
	public Double getMax(Conditions conditions, String attribute) {
		// This overwrites the select value on the caller's Conditions, so the same object later
		// selects max(attribute) as well; a null maximum, e.g. from no matching rows, is returned
		// as 0.0.
		conditions.setSelectValue("max(" + attribute + ")");
		Double max = getDouble(conditions);
		return max == null ? 0.0 : max;
	}

	/**
	 * 获取某字段大值的domain
	 * 
	 * @param conditions
	 * @param attribute
	 * @return
	 */
	@Override
	public <T> T getMaxDomain(Conditions conditions, String attribute) {
		// Adds a descending order on the attribute to the caller's Conditions and takes the first
		// row, giving the domain with the largest value.
		conditions.putDESC(attribute);
		return getOne(conditions);
	}

	/*
	 * 获取查询结果的Map形式
	 */
	private Map<String, Object> queryForMap(String sql) {
		return operator.queryForMap(sql);
	}

	/**
	 * 根据查询条件获取对象
	 * 
	 * @param conditions
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getOne(Conditions conditions) {
		// Limits the select with a Pager built from (0, 1) and maps the single row map; attributes
		// are looked up by the conditions' return class name rather than the simple name used by
		// generateObjectList.
		return (T) generateObject(getReturnClass(conditions), OrmContext.getAttributes(conditions.getReturnClassName()),
				queryForMap(parser.getSelectPagerSql(conditions, new Pager(0, 1))));
	}

	/**
	 * 获取总和
	 * 
	 * @param conditions
	 * @param attribute
	 * @return
	 */
	@Override
	public double getSum(Conditions conditions, String attribute) {
		// A SQL sum over no rows is null and is reported as 0.
		Double sum = operator.queryForObject(parser.getSumHql(conditions, attribute), Double.class);
		if (sum == null) {
			return 0;
		}
		return sum;
	}

	/**
	 * 修改数据
	 * 
	 * @param domain
	 * @return
	 */
	@Override
	public int modify(Domain domain) {
		return modify(getTableName(domain), domain);
	}

	/**
	 * 批量修改
	 * 
	 * @param dataList
	 * @return
	 */
	@Override
	public boolean modifyByBatch(List<? extends Domain> dataList) {
		// A null or empty list returns false; the table name comes from the first element.
		if (dataList == null || dataList.size() == 0) {
			return false;
		}
		return modifyByBatch(getTableName(dataList.get(0)), dataList);
	}

	/**
	 * 批量修改
	 * 
	 * @param dataList
	 * @return
	 */
	@Override
	public boolean modifyByBatch(String tableName, List<? extends Domain> dataList) {
		if (dataList == null || dataList.size() == 0) {
			return false;
		}
		// Only the first element's flag is checked, so the list is treated as a whole. When that
		// flag is false, or the database-type test against "mysql" fails, each row is updated
		// separately with modify and true is returned whatever each update affected; otherwise the
		// list goes out as one batch update.
		Domain domain = dataList.get(0);
		if (!domain.getUpdateNotNeedCheck() || DbConfig.getDatabaseType() != "mysql") {//没有采用预修改，或非mysql数据库
			for (Domain data : dataList) {
				modify(tableName, data);
			}
			return true;
		}
		BatchSqlHolder sqlHolder = parser.getBatchUpdateSql(tableName, dataList);
		return operator.batchUpdate(sqlHolder);
	}

	/**
	 * 修改数据的部分属性
	 * 
	 * @param conditions
	 * @param columns
	 * @return
	 */
	@Override
	public int modifyWithColumn(Conditions conditions, Map<String, Serializable> columns) {
		// Updates only the columns in the map, on rows matching the conditions; the result is the
		// affected row count.
		return operator.update(parser.getModifyColumnHql(conditions, columns));
	}

	/**
	 * 修改数据的部分属性
	 * 
	 * @param conditions
	 * @param keyValues
	 * @return
	 */
	@Override
	public int modifyWithColumn(Conditions conditions, Serializable[] keyValues) {
		// Same as the map form, but the columns arrive as one array whose layout is handled by
		// getModifyColumnHql.
		return operator.update(parser.getModifyColumnHql(conditions, keyValues));
	}

	/**
	 * 保存或修改
	 * 
	 * @param datas
	 * @return
	 */
	@Override
	public boolean saveOrUpdate(List<? extends Domain> datas) {
		// A null or empty list returns false; the table name is taken from the first element.
		if (datas == null || datas.size() == 0) {
			return false;
		}
		return saveOrUpdate(getTableName(datas.get(0)), datas);
	}

	/**
	 * An id counts as present unless it is null, the empty string, Integer 0 or Long 0; e.g. id 7
	 * means update, while id 0 or "" means insert.
	 */
	private boolean checkIdExist(Object object) {
		Object id = getValue("id", object);
		return id != null && !id.equals("") && !id.equals(0) && !id.equals(0L);
	}

	/**
	 * 保存或修改
	 * 
	 * @param domain
	 */
	@Override
	public void saveOrUpdate(Domain domain) {
		// A null domain throws, unlike the list form, which returns false.
		if (domain == null) {
			throw new RuntimeException("saveOrUpdate data is Null");
		}
		saveOrUpdate(getTableName(domain), domain);
	}

	@Override
	public Serializable add(Domain domain) {
		return add(getTableName(domain), domain);
	}

	@Override
	public Serializable add(final String tableName, final Domain data) {
		String primaryKey = "id";
		// The executor inserts and returns the generated key for the "id" column; it is then
		// written back into the domain's id field so the caller's object carries the new key.
		Serializable id = operator.add(parser.getAddSql(tableName, data), primaryKey);
		try {
			Field f = data.getClass().getDeclaredField(primaryKey);
			f.setAccessible(true);
			if (id != null) {
				// The key is converted through its string form to the field's type: "42" becomes
				// Integer 42, Long 42L or the String "42"; any other field type is left unset, and
				// a non-numeric key for a numeric field throws NumberFormatException, which none
				// of these catches handle.
				if (f.getType() == int.class || f.getType() == Integer.class) {
					f.set(data, Integer.parseInt(id.toString()));
				} else if (f.getType() == long.class || f.getType() == Long.class) {
					f.set(data, Long.parseLong(id.toString()));
				} else if (f.getType() == String.class) {
					f.set(data, id.toString());
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 修改数据
	 * 
	 * @param domain
	 * @return
	 */
	@Override
	public int modify(String tableName, Domain domain) {
		// Builds the update from the domain; which fields go into it is decided by the parser.
		return operator.update(parser.getUpdateSql(tableName, domain));
	}

	@Override
	public <T> T getById(String tableName, Serializable id) {
		// Resolves the class from the table name through OrmContext, so the table name must be
		// registered there.
		return getById(tableName, OrmContext.getDomainClass(tableName), id);
	}

	private <T> T getById(String tableName, Class clazz, Serializable id) {
		// A null id returns null without a query; otherwise a select by id is run and its row is
		// mapped through generateObject, which gives null for a null or empty map.
		if (id == null) {
			return null;
		}
		return (T) generateObject(clazz, OrmContext.getAttributes(tableName),
				queryForMap(parser.getSelectHql(new Conditions(tableName).putEW("id", id))));
	}

	/**
	 * 保存或修改
	 * 
	 * @param datas
	 */
	@Override
	public boolean saveOrUpdate(String tableName, List<? extends Domain> datas) {
		// Splits the list by checkIdExist into updates and inserts; the half-size capacities are
		// only starting sizes.
		ArrayList addList = new ArrayList(datas.size() / 2), updateList = new ArrayList(datas.size() / 2);
		for (int i = 0; i < datas.size(); i++) {
			if (checkIdExist(datas.get(i))) {
				updateList.add(datas.get(i));
			} else {
				addList.add(datas.get(i));
			}
		}
		// Updates run before inserts; because of the short-circuit, a false from the update batch
		// skips the inserts and false is returned.
		boolean success = true;
		if (updateList.size() > 0) {
			success = success && modifyByBatch(tableName, updateList);
		}
		if (addList.size() > 0) {
			success = success && addByBatch(tableName, addList);
		}
		return success;
	}

	@Override
	public void saveOrUpdate(String tableName, Domain data) {
		// Chooses update or insert by checkIdExist; the insert path also writes the generated key
		// back into data.
		if (checkIdExist(data)) {
			modify(tableName, data);
		} else {
			add(tableName, data);
		}
	}

	@Override
	public void execute(String sql) {
		operator.execute(sql);
	}

	@Override
	public boolean modifyByBatchWithColumn(List<? extends Domain> dataList, String[] cols) {
		if (dataList == null || dataList.size() == 0) {
			return false;
		}
		return modifyByBatchWithColumn(getTableName(dataList.get(0)), dataList, cols);
	}

	@Override
	public boolean modifyByBatchWithColumn(String tableName, List<? extends Domain> dataList, String[] cols) {
		if (dataList == null || dataList.size() == 0) {
			return false;
		}
		// A null or empty column list returns false without any update.
		if (cols == null || cols.length == 0) {
			return false;
		}
		// When the database-type test against "mysql" fails, the same Set of columns is assigned
		// as the update fields of every domain and each row is updated on its own, returning true
		// regardless of rows affected. Otherwise one batch update is limited to the given columns.
		if (DbConfig.getDatabaseType() != "mysql") {//非mysql数据库
			Set<String> set = new HashSet<String>();
			for (String col : cols) {
				set.add(col);
			}
			for (Domain data : dataList) {
				data.setUpdateField(set);
				modify(tableName, data);
			}
			return true;
		}
		BatchSqlHolder sqlHolder = parser.getBatchUpdateSql(tableName, cols, dataList);
		return operator.batchUpdate(sqlHolder);
	}

	/**
	 * 获取group concat,各个值以separator分隔
	 * 
	 * @param conditions
	 * @param attribute
	 * @param separator
	 * @return
	 */
	@Override
	public String getGroupConcat(Conditions conditions, String attribute, String separator) {
		// Returns the single string from the parser's group-concat query; values are joined with
		// separator, e.g. "a" and "b" with "," give "a,b".
		String sql = parser.getGroupConcatSql(conditions, attribute, separator);
		return operator.queryForObject(sql, String.class);
	}

	/**
	 * 返回一个Double
	 * 
	 * @param conditions
	 * @return
	 */
	@Override
	public Double getDouble(Conditions conditions) {
		// Runs the plain select and reads its single value as Double; callers such as getMax set
		// the select value first.
		return operator.queryForObject(parser.getSelectHql(conditions), Double.class);
	}

	/**
	 * 返回一个Integer
	 * 
	 * @param conditions
	 * @return
	 */
	@Override
	public Integer getInteger(Conditions conditions) {
		return operator.queryForObject(parser.getSelectHql(conditions), Integer.class);
	}

	/**
	 * 返回一个Long
	 * 
	 * @param conditions
	 * @return
	 */
	@Override
	public Long getLong(Conditions conditions) {
		return operator.queryForObject(parser.getSelectHql(conditions), Long.class);
	}

	/**
	 * 返回一个Date
	 * 
	 * @param conditions
	 * @return
	 */
	@Override
	public Date getDate(Conditions conditions) {
		return operator.queryForObject(parser.getSelectHql(conditions), Date.class);
	}

	@Override
	public Double getMin(Conditions conditions, String attribute) {
		// Like getMax, this overwrites the caller's select value, but a null minimum is returned
		// as null rather than 0.0.
		conditions.setSelectValue("min(" + attribute + ")");
		return getDouble(conditions);
	}

	@Override
	public <T> T getMinDomain(Conditions conditions, String attribute) {
		// Adds an ascending order on attribute to the caller's Conditions and returns the first
		// row, the domain with the smallest value.
		conditions.putASC(attribute);
		return getOne(conditions);
	}

	@Override
	public <T> T getColumn(Conditions conditions, String attribute) {
		// Loads the full column list and returns its first value, or null when it is empty.
		List<T> list = getColumnList(conditions, attribute);
		if (list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * 检查是否存在
	 * 
	 * @param clazz
	 * @param colName
	 * @param value
	 * @return
	 */
	@Override
	public boolean checkExist(Class clazz, String colName, Serializable value) {
		// Passes 0 as exceptId, so the check counts rows whose value matches and whose id is not
		// 0.
		return checkExist(clazz, colName, value, 0);
	}

	/**
	 * 检查是否存在
	 * 
	 * @param tableName
	 * @param colName
	 * @param value
	 * @return
	 */
	@Override
	public boolean checkExist(String tableName, String colName, Serializable value) {
		return checkExist(tableName, colName, value, 0);
	}

	/**
	 * 查询指定的多个值是否存在
	 * 
	 * @param clazz
	 * @param args
	 * @return
	 */
	@Override
	public boolean checkMultiExist(Class clazz, Serializable... args) {
		return checkMultiExist(getTableName(clazz), args);
	}

	/**
	 * 查询指定的多个值是否存在，且排除某一id
	 * 
	 * @param clazz
	 * @param exceptId
	 * @param args
	 * @return
	 */
	@Override
	public boolean checkMultiExistWithExceptId(Class clazz, Serializable exceptId, Serializable... args) {
		return checkMultiExistWithExceptId(getTableName(clazz), exceptId, args);
	}

	/**
	 * 查询指定的多个值是否存在
	 * 
	 * @param tableName
	 * @param args
	 * @return
	 */
	@Override
	public boolean checkMultiExist(String tableName, Serializable... args) {
		// Arguments alternate column name and value, so an odd count or null throws. Example:
		// ("name", "a", "age", 3) counts rows where name equals "a" and age equals 3.
		if (args == null || args.length % 2 != 0) {
			throw new RuntimeException("参数错误");
		}
		Conditions conditions = new Conditions(tableName);
		// i advances by two per pass, reading the pair at i and i + 1.
		for (int i = 0; i < args.length; i++, i++) {
			conditions.putEW(args[i], args[i + 1]);
		}
		return getCount(conditions) > 0;
	}

	/**
	 * 查询指定的多个值是否存在，且排除某一id
	 * 
	 * @param tableName
	 * @param exceptId
	 * @param args
	 * @return
	 */
	@Override
	public boolean checkMultiExistWithExceptId(String tableName, Serializable exceptId, Serializable... args) {
		if (args == null || args.length % 2 != 0) {
			throw new RuntimeException("参数错误");
		}
		Conditions conditions = new Conditions(tableName);
		for (int i = 0; i < args.length; i++, i++) {
			conditions.putEW(args[i], args[i + 1]);
		}
		// The id exclusion is added after the pairs, so the check ignores the row being edited.
		return getCount(conditions.putUE("id", exceptId)) > 0;
	}

	private IDomainControl getDomainControl() {
		return Config.getConfig().configDomainControl();
	}

	private String getTableName(Domain domain) {
		String tableName;
		// With a domain control configured, it decides the table name for the runtime class;
		// without one the simple class name is used, e.g. a class Order maps to table "Order".
		if (getDomainControl() != null) {
			tableName = getDomainControl().getDomainName(domain.getClass());
		} else {
			tableName = domain.getClass().getSimpleName();
		}
		return tableName;
	}

	private String getTableName(Class clazz) {
		String tableName;
		if (getDomainControl() != null) {
			tableName = getDomainControl().getDomainName(clazz);
		} else {
			tableName = clazz.getSimpleName();
		}
		return tableName;
	}

	/**
	 * 查询指定的多个值是否存在，连接方式为OR
	 * 
	 * @param clazz
	 * @param args
	 * @return
	 */
	@Override
	public boolean checkMultiExistByOr(Class clazz, Serializable... args) {
		return checkMultiExistByOr(getTableName(clazz), args);
	}

	/**
	 * 查询指定的多个值是否存在，且排除某一id，连接方式为OR
	 * 
	 * @param clazz
	 * @param exceptId
	 * @param args
	 * @return
	 */
	@Override
	public boolean checkMultiExistWithExceptIdByOr(Class clazz, Serializable exceptId, Serializable... args) {
		return checkMultiExistWithExceptIdByOr(getTableName(clazz), exceptId, args);
	}

	/**
	 * 查询指定的多个值是否存在，连接方式为OR
	 * 
	 * @param tableName
	 * @param args
	 * @return
	 */
	@Override
	public boolean checkMultiExistByOr(String tableName, Serializable... args) {
		if (args == null || args.length % 2 != 0) {
			throw new RuntimeException("参数错误");
		}
		Conditions conditions = new Conditions(tableName);
		// The pairs are wrapped in one parenthesized group with or() after each pair, e.g.
		// ("name", "a", "code", "b") checks name = "a" or code = "b" inside the group.
		conditions.parenthesesStart();
		for (int i = 0; i < args.length; i++, i++) {
			conditions.putEW(args[i], args[i + 1]);
			conditions.or();
		}
		conditions.parenthesesEnd();
		return getCount(conditions) > 0;
	}

	/**
	 * 查询指定的多个值是否存在，且排除某一id，连接方式为OR
	 * 
	 * @param tableName
	 * @param exceptId
	 * @param args
	 * @return
	 */
	@Override
	public boolean checkMultiExistWithExceptIdByOr(String tableName, Serializable exceptId, Serializable... args) {
		if (args == null || args.length % 2 != 0) {
			throw new RuntimeException("参数错误");
		}
		Conditions conditions = new Conditions(tableName);
		conditions.parenthesesStart();
		for (int i = 0; i < args.length; i++, i++) {
			conditions.putEW(args[i], args[i + 1]);
			conditions.or();
		}
		conditions.parenthesesEnd();
		// Setting the link back to "and" after the OR group makes the id exclusion a separate
		// required condition rather than another alternative.
		conditions.setLink("and");
		conditions.putUE("id", exceptId);
		return getCount(conditions) > 0;
	}

}
