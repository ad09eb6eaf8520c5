package net.drasazo.services;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.drasazo.bean.Pager;
import net.drasazo.db.parser.Conditions;
import net.drasazo.domains.Domain;

/**
 * Service接口
 */
public interface IService {

	/**
	 * 如果该领域对象是使用ID生成器（UUID和IdentityGenerator）生成的ID，则返回生成的ID
	 * 
	 * @param domain 领域对象
	 * 
	 * @return 生成的ID
	 */
	public abstract Serializable add(Domain domain);

	/**
	 * 更根据特对的表名增加记录
	 * 
	 * @param tableName 表名
	 * @param domain 领域对象
	 * 
	 * @return 如果该领域对象是使用ID生成器（UUID和IdentityGenerator）生成的ID，则返回生成的ID
	 */
	public abstract Serializable add(String tableName, Domain domain);

	/**
	 * Deletes the record matching the domain object. Like the other write methods, it returns an
	 * int.
	 */
	public abstract int del(Domain domain);

	/**
	 * 修改领域对象对应的记录
	 * 
	 * @param domain 领域对象
	 * 
	 * @return 影响的行数
	 */
	public abstract int modify(Domain domain);

	/**
	 * 根据特定的表名进行修改
	 * 
	 * @param tableName 表名
	 * @param domain 领域对象
	 * 
	 * @return 影响的行数
	 */
	public abstract int modify(String tableName, Domain domain);

	/**
	 * 根据Id删除掉特定领域对象的一条记录
	 * 
	 * @param clazz 领域对象的Class
	 * @param id 需要删除的记录的Id
	 * 
	 * @return 影响的记录的行数
	 */
	public abstract <T> int delById(Class<T> clazz, Serializable id);

	/**
	 * Same as delById(Class, id) but names the table directly.
	 */
	public abstract <T> int delById(String tableName, Serializable id);

	/**
	 * 根据ID获取一条记录
	 * 
	 * @param clazz 领域对象
	 * @param id 记录的Id
	 * 
	 * @return 领域对象的对象
	 */
	public abstract <T> T getById(Class<T> clazz, Serializable id);

	/**
	 * Table-name form of getById. T comes from the caller's assignment, so a mismatch fails there
	 * as ClassCastException.
	 */
	public abstract <T> T getById(String tableName, Serializable id);

	/**
	 * 根据条件获取某个字段的值
	 * 
	 * @param condtions 条件集合
	 * @param column 字段
	 * 
	 * @return 字段的值
	 */
	public abstract <T> T getColumn(Conditions condtions, String column);

	/**
	 * 批量添加数据
	 * 
	 * @param domains 领域对象集合
	 * 
	 * @return 是否成功
	 */
	public abstract boolean addByBatch(final List<? extends Domain> domains);

	/**
	 * 根据Conditions获取特定字段的列表
	 * 
	 * @param conditions Condition条件的集合
	 * @param columns 要查询的字段列表
	 * 
	 * @return 结果列表
	 */
	public abstract <T> List<T> getListWithColumn(Conditions conditions, String[] columns);

	/**
	 * Unpaged form of getListByPage.
	 */
	public abstract <T> List<T> getList(Conditions conditions);

	/**
	 * 根据特定的条件删除某个表中的记录
	 * 
	 * @param conditions 条件集合
	 * 
	 * @return 影响的行数
	 */
	public abstract int delByBatch(Conditions conditions);

	/**
	 * 根据条件获取某些字段的记录列表
	 * 
	 * @param conditions 条件集合
	 * @param columns 字段列表
	 * @param pager 分页对象
	 * 
	 * @return 查询出来的记录
	 */
	public abstract <T> List<T> getListWithColumnByPage(Conditions conditions, String[] columns, Pager pager);

	/**
	 * Paged form of getList. The Pager decides which rows are returned.
	 */
	public abstract <T> List<T> getListByPage(Conditions conditions, Pager pager);

	/**
	 * Values of a single column, one page at a time.
	 */
	public abstract <T> List<T> getColumnListByPage(Conditions conditions, String column, Pager pager);

	/**
	 * 根据特对的条件获取特定列的去重后列表
	 * 
	 * @param conditions 条件集合
	 * @param column 获取的字段
	 * @param pager 分页对象
	 * 
	 * @return 查询结果集合
	 */
	public abstract <T> List<T> getColumnDistinctListByPage(Conditions conditions, String column, Pager pager);

	/**
	 * Unpaged form of getColumnListByPage.
	 */
	public abstract <T> List<T> getColumnList(Conditions conditions, String column);

	/**
	 * Unpaged form of getColumnDistinctListByPage.
	 */
	public abstract <T> List<T> getColumnDistinctList(Conditions conditions, String column);

	/**
	 * Takes the same arguments as getColumnDistinctList.
	 */
	public abstract <T> List<T> getDistinctList(Conditions conditions, String column);

	/**
	 * Paged counterpart of getDistinctList.
	 */
	public abstract <T> List<T> getDistinctListPage(Conditions conditions, String column, Pager pager);

	/**
	 * These typed single-value reads take no column argument, so the selected value must come from
	 * the conditions.
	 */
	public abstract Double getDouble(Conditions conditions);

	public abstract Integer getInteger(Conditions conditions);

	public abstract Long getLong(Conditions conditions);

	public abstract Date getDate(Conditions conditions);

	/**
	 * 根据特对的条件获取某列的最小值
	 * 
	 * @param conditions 条件集合
	 * @param column 字段
	 * 
	 * @return 最小值
	 */
	public abstract Double getMin(Conditions conditions, String column);

	/**
	 * Returns the whole record holding the column's minimum, rather than the number getMin
	 * returns.
	 */
	public abstract <T> T getMinDomain(Conditions conditions, String column);

	/**
	 * 根据特对的条件获取某列的最大值
	 * 
	 * @param conditions 条件集合
	 * @param column 字段
	 * 
	 * @return 最大值
	 */
	public abstract Double getMax(Conditions conditions, String column);

	/**
	 * Returns the whole record holding the column's maximum, rather than the number getMax
	 * returns.
	 */
	public abstract <T> T getMaxDomain(Conditions conditions, String column);

	/**
	 * 根据特对的条件获取某行记录的条数
	 * 
	 * @param conditions 条件集合
	 * 
	 * @return 记录条数
	 */
	public abstract int getCount(Conditions conditions);

	/**
	 * 根据条件修改指定的字段值
	 * 
	 * @param conditions 条件集合
	 * @param columnValues 字段值
	 * 
	 * @return 影响的行数
	 */
	public abstract int modifyWithColumn(Conditions conditions, Map<String, Serializable> columnValues);

	/**
	 * 根据条件修改指定的字段值
	 * 
	 * @param conditions 条件集合
	 * @param values 值
	 * 
	 * @return 影响的行数
	 */
	public abstract int modifyWithColumn(Conditions conditions, Serializable[] values);

	/**
	 * 批量Id-Value操作
	 * 
	 * @param domains 领域对象集合
	 * 
	 * @return 是否成功
	 */
	public abstract boolean modifyByBatch(List<? extends Domain> domains);

	/**
	 * 根据特定的表名修改特定对象的值
	 * 
	 * @param tableName 表名
	 * @param domains 领域对象集合
	 * 
	 * @return 是否成功
	 */
	public abstract boolean modifyByBatch(String tableName, List<? extends Domain> domains);

	/**
	 * The table is taken from the domain objects rather than named. Only the listed columns are
	 * written.
	 */
	public abstract boolean modifyByBatchWithColumn(List<? extends Domain> domains, String[] columns);

	/**
	 * 根据表名修改指定的领域对象
	 * 
	 * @param tableName 表名
	 * @param domains 领域对象集合
	 * @param columns 字段集合
	 * 
	 * @return 是否成功
	 */
	public abstract boolean modifyByBatchWithColumn(String tableName, List<? extends Domain> domains, String[] columns);

	/**
	 * 批量保存或更新
	 * 
	 * @param domains 领域对象集合
	 * 
	 * @return 是否成功
	 */
	public abstract boolean saveOrUpdate(List<? extends Domain> domains);

	/**
	 * Unlike the list form, this returns void, so failure cannot be reported through a return
	 * value.
	 */
	public abstract void saveOrUpdate(Domain domain);

	/**
	 * Table-name form of saveOrUpdate(List).
	 */
	public abstract boolean saveOrUpdate(String tableName, List<? extends Domain> domains);

	/**
	 * 根据表名保存或更新
	 * 
	 * @param tableName 表名
	 * @param domain 领域对象
	 */
	public abstract void saveOrUpdate(String tableName, Domain domain);

	/**
	 * 根据条件获取某一个字段的值的总和
	 * 
	 * @param conditions 条件的集合
	 * @param column 字段名称
	 * 
	 * @return 字段值的总和
	 */
	public abstract double getSum(Conditions conditions, String column);

	/**
	 * 根据条件获取特定的一个字段的字符串连接
	 * 
	 * @param conditions 条件集合
	 * @param column 字段名称
	 * @param separator 连接符
	 * 
	 * @return 字符串连接后的结果
	 */
	public abstract String getGroupConcat(Conditions conditions, String column, String separator);

	/**
	 * 若该参数为空，则返回所有记录的第一条记录。
	 * 
	 * @param conditions 条件集合
	 * 
	 * @return 查询到的一条记录
	 */
	public abstract <T> T getOne(Conditions conditions);

	/**
	 * The class is given explicitly, and the list must hold exactly T, unlike the wildcard
	 * overloads.
	 */
	public abstract <T extends Domain> boolean addByBatch(final Class<T> clazz, final List<T> domains);

	/**
	 * 根据表名增加记录
	 * 
	 * @param tableName 表名
	 * @param domains 领域对象集合
	 * 
	 * @return 是否成功
	 */
	public abstract boolean addByBatch(String tableName, final List<? extends Domain> domains);

	/**
	 * 执行特定的语句
	 * 
	 * @param sql 相对应的sql语句
	 */
	public abstract void execute(String sql);

	/**
	 * 执行特定的新增或修改或删除语句
	 * 
	 * @param sql SQL语句
	 * @param params 参数
	 * 
	 * @return 影响的行数
	 */
	public abstract int executeUpdate(String sql, Object[] params);

	/**
	 * 检查多个ID是否存在<br>
	 * 用于一对多方式添加数据的顶级检查，规则如下：<br>
	 * --满足以下条件，返回true(意味着添加可以成功)<br>
	 * ------第一个ID不为空<br>
	 * ------第一个ID存在记录<br>
	 * ------其它对应的ID不为空<br>
	 * ------其它对应的ID值确实存在于对应的表<br>
	 * --满足以下条件，返回false(意味着添加不会成功)<br>
	 * ------第一个ID为空<br>
	 * ------第一个ID不存在记录<br>
	 * ------其它对应的ID为空<br>
	 * ------其它对应的ID值确实不存在于对应的表
	 * 
	 * @param clazz 第一个实体的类对象
	 * @param ids 第一个实体的ID和其它表的ID，有顺序关系
	 * 
	 * @return 该多个ID是否都存在
	 */
	public abstract boolean checkMultiExist(Class clazz, Serializable... ids);

	/**
	 * 检查多个修改的ID是否存在<br>
	 * 用于一对多方式添加数据的顶级检查，规则如下：<br>
	 * --满足以下条件，返回true(意味着修改可以成功)<br>
	 * ------第一个ID不为空<br>
	 * ------第一个ID存在记录<br>
	 * ------其它对应的ID不为空<br>
	 * ------其它对应的ID值确实存在于对应的表<br>
	 * --满足以下条件，返回false(意味着修改不会成功)<br>
	 * ------第一个ID为空<br>
	 * ------第一个ID不存在记录<br>
	 * ------其它对应的ID为空<br>
	 * ------其它对应的ID值确实不存在于对应的表
	 * 
	 * @param clazz clazz 第一个实体的类对象
	 * @param exceptId 被排除的ID
	 * @param ids 第一个实体的ID和其它表的ID，有顺序关系
	 * 
	 * @return 该多个ID是否都存在且第一个ID是不等于exceptId
	 */
	public abstract boolean checkMultiExistWithExceptId(Class clazz, Serializable exceptId, Serializable... ids);

	/**
	 * 检查多个ID是否存在<br>
	 * 用于一对多方式添加数据的顶级检查，规则如下：<br>
	 * --满足以下条件，返回true(意味着添加可以成功)<br>
	 * ------第一个ID不为空<br>
	 * ------第一个ID存在记录<br>
	 * ------其它对应的ID大于0<br>
	 * ------其它对应的ID值确实存在于对应的表<br>
	 * --满足以下条件，返回false(意味着添加不会成功)<br>
	 * ------第一个ID为空<br>
	 * ------第一个ID不存在记录<br>
	 * ------其它对应的ID为0<br>
	 * ------其它对应的ID值确实不存在于对应的表
	 * 
	 * @param tableName 第一个实体的表名
	 * @param ids 第一个实体的ID和其它表的ID，有顺序关系
	 * 
	 * @return 该多个ID是否都存在
	 */
	public abstract boolean checkMultiExist(String tableName, Serializable... ids);

	/**
	 * 检查多个ID修改是否存在<br>
	 * 用于一对多方式添加数据的顶级检查，规则如下：<br>
	 * --满足以下条件，返回true(意味着添加可以成功)<br>
	 * ------第一个ID不为空<br>
	 * ------第一个ID存在记录<br>
	 * ------其它对应的ID大于0<br>
	 * ------其它对应的ID值确实存在于对应的表<br>
	 * --满足以下条件，返回false(意味着添加不会成功)<br>
	 * ------第一个ID为空<br>
	 * ------第一个ID不存在记录<br>
	 * ------其它对应的ID为0<br>
	 * ------其它对应的ID值确实不存在于对应的表
	 * 
	 * @param tableName 第一个实体的表名
	 * @param exceptId 被排除的ID
	 * @param ids 第一个实体的ID和其它表的ID，有顺序关系
	 * 
	 * @return 该多个ID是否都存在
	 */
	public abstract boolean checkMultiExistWithExceptId(String tableName, Serializable exceptId, Serializable... ids);

	/**
	 * 检查多个ID是否存在<br>
	 * 用于一对多方式添加数据的顶级检查，规则如下：<br>
	 * --满足以下条件，返回true(意味着添加可以成功)<br>
	 * ------ids有数据<br>
	 * ------第一个ID存在记录<br>
	 * ------其它对应的ID也存在记录<br>
	 * --满足以下条件，返回false(意味着添加不会成功)<br>
	 * ------第一个ID不存在记录<br>
	 * ------其它对应的ID记录不存在
	 * 
	 * @param clazz 第一个实体的类对象
	 * @param ids 第一个实体的ID和其它表的ID，有顺序关系
	 * 
	 * @return 该多个ID是否都存在
	 */
	public abstract boolean checkMultiExistByOr(Class clazz, Serializable... ids);

	/**
	 * 检查多个修改的ID是否存在<br>
	 * 用于一对多方式添加数据的顶级检查，规则如下：<br>
	 * --满足以下条件，返回true(意味着修改可以成功)<br>
	 * ------第一个ID不为空<br>
	 * ------第一个ID存在记录<br>
	 * ------其它对应的ID不为空<br>
	 * ------其它对应的ID值确实存在于对应的表<br>
	 * --满足以下条件，返回false(意味着修改不会成功)<br>
	 * ------第一个ID为空<br>
	 * ------第一个ID不存在记录<br>
	 * ------其它对应的ID为空<br>
	 * ------其它对应的ID值确实不存在于对应的表
	 * 
	 * @param clazz 第一个实体的类对象
	 * @param exceptId 被排除的ID
	 * @param ids 第一个实体的ID和其它表的ID，有顺序关系
	 * 
	 * @return 该多个ID是否都存在且第一个ID是不等于exceptId
	 */
	public abstract boolean checkMultiExistWithExceptIdByOr(Class clazz, Serializable exceptId, Serializable... ids);

	/**
	 * Table-name form of checkMultiExistByOr(Class, ...). The first id belongs to tableName, and
	 * order matters.
	 */
	public abstract boolean checkMultiExistByOr(String tableName, Serializable... ids);

	/**
	 * 检查多个修改的ID是否存在<br>
	 * 用于一对多方式添加数据的顶级检查，规则如下：<br>
	 * --满足以下条件，返回true(意味着修改可以成功)<br>
	 * ------第一个ID不为空<br>
	 * ------第一个ID存在记录<br>
	 * ------其它对应的ID不为空<br>
	 * ------其它对应的ID值有的存在于对应的表<br>
	 * --满足以下条件，返回false(意味着修改不会成功)<br>
	 * ------第一个ID为空<br>
	 * ------第一个ID不存在记录<br>
	 * ------其它对应的ID为空<br>
	 * ------其它对应的ID值都不存在于对应的表
	 * 
	 * @param tableName 第一个实体的表名
	 * @param exceptId 被排除的ID
	 * @param ids 第一个实体的ID和其它表的ID，有顺序关系
	 * 
	 * @return 该多个ID是否都存在
	 */
	public abstract boolean checkMultiExistWithExceptIdByOr(String tableName, Serializable exceptId, Serializable... ids);

	/**
	 * Class form of checkExist(tableName, column, value, exceptId). It reports a match only when
	 * that match's id differs from exceptId.
	 */
	public abstract boolean checkExist(Class clazz, String column, Serializable value, Serializable exceptId);

	/**
	 * 检查特定字段的多个ID是否存在
	 * 
	 * @param clazz 第一个实体的类对象
	 * @param column 第一个实体的字段名
	 * @param value 第一个实体的ID
	 * 
	 * @return 该多个ID是否都存在
	 */
	public abstract boolean checkExist(Class clazz, String column, Serializable value);

	/**
	 * 检查特定字段的多个修改ID是否存在
	 * 
	 * @param tableName 第一个实体表名
	 * @param column 第一个实体表的字段
	 * @param value 第一个实体表的字段值
	 * @param exceptId 将排除的ID
	 * 
	 * @return 该ID是否存在且不等于exceptId
	 */
	public abstract boolean checkExist(String tableName, String column, Serializable value, Serializable exceptId);

	/**
	 * 检查特定字段的多个ID是否存在
	 * 
	 * @param tableName 第一个实体的表名
	 * @param column 字段名
	 * @param value 字段值
	 * 
	 * @return 该ID是否存在
	 */
	public abstract boolean checkExist(String tableName, String column, Serializable value);

	/**
	 * 根据条件获取某字段去重后的记录数
	 * 
	 * @param conditions 条件集合
	 * @param column 字段
	 * 
	 * @return 去重后的记录数
	 */
	public abstract int getDistinctCount(Conditions conditions, String column);

	/**
	 * 根据条件返回一个Map的集合
	 * 
	 * @param conditions 条件集合
	 * 
	 * @return 结果集合
	 */
	public abstract List<Map<String, Object>> getMapList(Conditions conditions);
}
