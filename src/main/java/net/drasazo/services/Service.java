/*
 * Wraps an injected JdbcService so that callers get the same results while an optional log line
 * records what happened. Most public methods forward their arguments unchanged to the delegate and
 * return its value. When LogConfig.printServiceLog() is true, they then write an info line with
 * the table name and the returned count, id, flag or value. Entity and Class overloads resolve the
 * table name through the configured IDomainControl, falling back to the simple class name, while
 * String overloads log the name given. Protected helpers build ServiceResult values for
 * subclasses, and error() also flags the running transaction for rollback, through TransactionMgr
 * under Spring or through ActionContext otherwise.
 */
package net.drasazo.services;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.drasazo.annotation.Inject;
import net.drasazo.bean.Pager;
import net.drasazo.bean.ServiceResult;
import net.drasazo.configs.Config;
import net.drasazo.configs.LogConfig;
import net.drasazo.db.orm.IDomainControl;
import net.drasazo.db.parser.Conditions;
import net.drasazo.domains.Domain;
import net.drasazo.ioc.ActionContext;
import net.drasazo.db.tx.TransactionMgr;
import net.drasazo.util.StringUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class Service implements IService {

    // /////////// private members //////////
    @Inject
    @Autowired
    private JdbcService service;

    /** Spring Boot下的事务状态，框架自己的IoC下为null */
    @Autowired(required = false)
    private TransactionMgr transactionMgr;

    /**
     * The logger is looked up by a fixed literal name rather than by class, so instances and
     * subclasses of Service write through the same java.util.logging logger.
     */
    private Logger log = Logger.getLogger("Service执行操作:");
    /**
     * Ready-made success result with no data and no message, for subclasses to return when nothing
     * needs to be attached.
     */
    protected ServiceResult SUCCESS = new ServiceResult(true, null, null);

    /** 添加 */
    @Override
    public Serializable add(Domain domain) {
        // The delegate returns the primary key of the inserted row, which is both logged and
        // handed back to the caller.
        Serializable id = service.add(domain);
        // The log check runs only after the delegate returns, so a call that throws writes no log
        // line; the same order holds in every forwarding method below.
        if (LogConfig.printServiceLog()) {
            log.info(getTableName(domain) + " 成功执行一条add语句,主键：" + id);
        }
        return id;
    }

     @Override
     public Serializable add(String tableName,Domain domain){
         // Same as add(Domain) but the row goes to the named table, and the log shows that name
         // directly instead of resolving one from the entity's class.
         Serializable id=service.add(tableName,domain);
         if(LogConfig.printServiceLog())
         {
             log.info(tableName+" 成功执行一条add语句,主键："+id);
         }
         return id;
     }
    /** 批量添加 */
    @Override
    public boolean addByBatch(List<? extends Domain> dataList) {
        // The result reports whether the delegate inserted the batch; it is passed through
        // unchanged.
        boolean success = service.addByBatch(dataList);
        if (LogConfig.printServiceLog()) {
            // On success the table name is taken from the first element's class, so the whole list
            // is logged under that one table and its size is reported as the inserted count.
            if (success)
                log.info(getTableName(dataList.get(0)) + " 成功执行插入" + dataList.size() + "条数据");
            else {
                log.info("批量添加未插入任何数据");
            }
        }
        return success;
    }

    /** 批量添加 */
    @Override
    public <T extends Domain> boolean addByBatch(Class<T> clazz, List<T> dataList) {
        // Here the table name for logging comes from clazz rather than from the list elements, so
        // the list itself is read only for its size.
        boolean success = service.addByBatch(clazz, dataList);
        if (LogConfig.printServiceLog()) {
            if (success)
                log.info(getTableName(clazz) + " 成功执行插入" + dataList.size() + "条数据");
            else {
                log.info(" 未插入任何数据");
            }
        }
        return success;
    }

    /**
     * 添加前的检测（检测是否存在）
     * @return true 存在 false 不存在
     */
    @Override
    public boolean checkExist(Class clazz, String colName, Serializable value, Serializable exceptId) {
        // True means a row with colName equal to value exists. exceptId is forwarded so that the
        // delegate can leave out that id, as documented on the table-name overload.
        boolean success = service.checkExist(clazz, colName, value, exceptId);
        if (LogConfig.printServiceLog()) {
            if (success)
                log.info(getTableName(clazz) + " 查询到存在相同数据");
            else
                log.info(getTableName(clazz) + " 未查询到相同数据");
        }
        return success;
    }

    /** 删除 */
    @Override
    public int del(Domain domain) {
        // Returns the number of rows the delegate reports deleted for this entity; the count is
        // logged as given, including zero.
        int i = service.del(domain);
        if (LogConfig.printServiceLog()) {
            log.info(getTableName(domain) + "执行" + i + "条删除语句");
        }
        return i;
    }

    /** 批量删除:用于相应条件下的全部删除 */
    @Override
    public int delByBatch(Conditions conditions) {
        // The table name for the log line is read from the Conditions object, because no entity or
        // class is passed.
        int count = service.delByBatch(conditions);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " 批量删除了" + count + "条数据");
        }
        return count;
    }

    /** 根据id删除 */
    @Override
    public <T> int delById(Class<T> clazz, Serializable id) {
        // The Class overload resolves the logged table name through getTableName(Class) rather
        // than using a string.
        int count = service.delById(clazz, id);
        if (LogConfig.printServiceLog()) {
            log.info(getTableName(clazz) + " 成功删除了" + count + "条数据");
        }
        return count;
    }

     /** 根据id删除 */
     @Override
     public <T> int delById(String tableName, Serializable id) {
         // tableName is logged as given, without the IDomainControl lookup used by the Class
         // overload.
         int count = service.delById(tableName, id);
         if (LogConfig.printServiceLog()) {
             log.info(tableName + "成功删除了" + count + "条数据");
         }
         return count;
     }

    /** 执行updatehql操作 */
    @Override
    public int executeUpdate(String Hql, Object[] params) {
        // When logging is on, the statement text and the affected count go out as two separate log
        // lines, the statement first.
        int count = service.executeUpdate(Hql, params);
        if (LogConfig.printServiceLog()) {
            log.info(Hql);
            log.info("成功执行了" + count + "条数据");
        }
        return count;
    }

    /**
     * 根据id获取得到指定对象
     */
    @Override
    public <T> T getById(Class<T> clazz, Serializable id) {
        // A null result means no row matched the id; the log branches on it, but the null itself
        // is returned to the caller unchanged.
        T t = service.getById(clazz, id);
        if (LogConfig.printServiceLog()) {
            if (t != null) {
                log.info(getTableName(clazz) + " 根据id:" + id + "成功获取一个对象");
            } else {
                log.info(getTableName(clazz) + " 根据id:" + id + "未查询到对象");
            }
        }
        return t;
    }

    /**
     * 获取conditions条件下的字段列表
     */
    @Override
    public <T> List<T> getColumnList(Conditions conditions, String attribute) {
        // The list from the delegate is returned as is, and only its size is logged.
        List<T> ts = service.getColumnList(conditions, attribute);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getColumnList查询到数量：" + ts.size());
        }
        return ts;
    }

    /**
     * 获取conditions条件下的字段列表(去重)
     *
     * @param conditions 条件
     * @param attribute 需要查询出的字段
     */
    @Override
    public <T> List<T> getColumnDistinctList(Conditions conditions, String attribute) {
        // Same flow as getColumnList, with the delegate doing the de-duplication of the column
        // values.
        List<T> ts = service.getColumnDistinctList(conditions, attribute);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getColumnDistinctList查询到数量：" + ts.size());
        }
        return ts;
    }

    /**
     * 按照分页获取指定字段值
     *
     */
    @Override
    public <T> List<T> getColumnListByPage(Conditions conditions, String attribute, Pager pager) {
        // The Pager is forwarded untouched; any paging state it holds is handled by the delegate.
        List<T> ts = service.getColumnListByPage(conditions, attribute, pager);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getColumnListByPage查询到数量：" + ts.size());
        }
        return ts;
    }

    /**
     * 按照分页获取指定字段(去重)
     */
    @Override
    public <T> List<T> getColumnDistinctListByPage(Conditions conditions, String attribute, Pager pager) {
        List<T> ts = service.getColumnDistinctListByPage(conditions, attribute, pager);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getColumnDistinctListByPage查询到数量：" + ts.size());
        }
        return ts;
    }

    /**
     * 根据条件查询到结果数
     */
    @Override
    public int getCount(Conditions conditions) {
        // Returns the row count for the conditions as a primitive int, so a count is never null
        // here.
        int count = service.getCount(conditions);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getCount查询到数量：" + count);
        }
        return count;
    }

    /** 根据条件查询去重列表 */
    @Override
    public <T> List<T> getDistinctList(Conditions conditions, String attribute) {
        List<T> ts = service.getDistinctList(conditions, attribute);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getDistinctList查询到数量：" + ts.size());
        }
        return ts;
    }

    /**
     * 根据条件查询到结果数（去重）
     */
    @Override
    public int getDistinctCount(Conditions conditions, String attribute) {
        // Counts distinct values of attribute under the conditions, using the delegate's result.
        int count = service.getDistinctCount(conditions, attribute);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getDistinctCount查询到数量：" + count);
        }
        return count;
    }

    /** 根据条件查询map列表 */
    @Override
    public List<Map<String, Object>> getMapList(Conditions conditions) {
        // Each row comes back as a column-name-to-value map. Only the number of maps is logged.
        List<Map<String, Object>> ts = service.getMapList(conditions);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getMapList查询到数量：" + ts.size());
        }
        return ts;
    }

    /** 根据条件查询结果列表 */
    @Override
    public <T> List<T> getList(Conditions conditions) {
        // The element type T is not checked here. The caller's assignment decides it, and the
        // delegate builds the elements.
        List<T> ts = service.getList(conditions);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getList查询到数量：" + ts.size());
        }
        return ts;
    }

    /** 根据条件查询结果列表(分页) */
    @Override
    public <T> List<T> getListByPage(Conditions conditions, Pager pager) {
        List<T> ts = service.getListByPage(conditions, pager);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getListByPage查询到数量：" + ts.size());
        }
        return ts;
    }

    /** 查询指定字段的内容 */
    @Override
    public <T> List<T> getListWithColumn(Conditions conditions, String[] columns) {
        // columns lists the fields to load; the array is passed through without validation or
        // copying.
        List<T> ts = service.getListWithColumn(conditions, columns);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getListWithColumn查询到数量：" + ts.size());
        }
        return ts;
    }

    /** 分页查询指定字段的内容 */
    @Override
    public <T> List<T> getListWithColumnByPage(Conditions conditions, String[] columns, Pager pager) {
        List<T> ts = service.getListWithColumnByPage(conditions, columns, pager);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getListWithColumnByPage查询到数量：" + ts.size());
        }
        return ts;
    }

    /** 根据条件查询最大值 */
    @Override
    public Double getMax(Conditions conditions, String attribute) {
        // The result is a boxed Double, so string concatenation in the log prints a null result as
        // the text null rather than failing.
        Double max = service.getMax(conditions, attribute);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " max查询到数值：" + max);
        }
        return max;
    }

    /** 根据条件查询最大值对应的对象 */
    @Override
    public <T> T getMaxDomain(Conditions conditions, String attribute) {
        // The returned object is logged through string concatenation, so its toString output
        // appears in the log line.
        T t = service.getMaxDomain(conditions, attribute);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getMaxDomain查询到数值：" + t);
        }
        return t;
    }

    /** 根据条件查询内容 */
    @Override
    public <T> T getOne(Conditions conditions) {
        T t = service.getOne(conditions);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getOne查询到内容：" + t);
        }
        return t;
    }

    /** 根据条件查询求和 */
    @Override
    public double getSum(Conditions conditions, String attribute) {
        // The sum is a primitive double, unlike getMax, so the delegate's value cannot be null by
        // the time it reaches the caller.
        double sum = service.getSum(conditions, attribute);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getSum查询到内容：" + sum);
        }
        return sum;
    }

    /** 更新 */
    @Override
    public int modify(Domain domain) {
        // Returns the number of update statements the delegate reports executed for this entity.
        int i = service.modify(domain);
        if (LogConfig.printServiceLog()) {
            log.info(getTableName(domain) + " 执行" + i + "条修改语句");
        }
        return i;
    }

    /** 批量更新 */
    @Override
    public boolean modifyByBatch(List<? extends Domain> dataList) {
        // Like addByBatch(List), a successful batch is logged under the first element's table with
        // the list size as the updated count.
        boolean success = service.modifyByBatch(dataList);
        if (LogConfig.printServiceLog()) {
            if (success)
                log.info(getTableName(dataList.get(0)) + " 批量更新条目：" + dataList.size());
            else {
                log.info("未批量更新任何数据");
            }
        }
        return success;
    }

    /** 批量更新 */
    @Override
    public boolean modifyByBatch(String tableName,List<? extends Domain> dataList) {
        // With an explicit table name, neither branch reads the list's elements; only its size is
        // used on success.
        boolean success = service.modifyByBatch(tableName,dataList);
        if (LogConfig.printServiceLog()) {
            if (success)
                log.info(tableName + " 批量更新条目：" + dataList.size());
            else {
                log.info(tableName + " 未批量更新任何数据");
            }
        }
        return success;
    }

    /** 指定哪些更新 */
    @Override
    public int modifyWithColumn(Conditions conditions, Map<String, Serializable> columns) {
        // columns maps each column to its new value for rows matching the conditions, and the
        // affected count is returned.
        int count = service.modifyWithColumn(conditions, columns);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " modifyWithColumn：执行条数" + count);
        }
        return count;
    }

    /**
     * 指定哪些更新 keyvalues 为一一对应
     */
    @Override
    public int modifyWithColumn(Conditions conditions, Serializable[] keyValues) {
        // keyValues is handed over unchanged; pairing keys with values, as the doc comment
        // describes, is left to the delegate.
        int count = service.modifyWithColumn(conditions, keyValues);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + "modifyWithColumn：执行条数" + count);
        }
        return count;
    }

    /**
     * 更新或者添加
     */
    @Override
    public boolean saveOrUpdate(List<? extends Domain> datas) {
        // On success the first element's table and the list size are logged; the flag comes
        // straight from the delegate.
        boolean success = service.saveOrUpdate(datas);
        if (LogConfig.printServiceLog()) {
            if (success)
                log.info(getTableName(datas.get(0)) + "saveOrUpdate执行条数：" + datas.size());
            else
                log.info("saveOrUpdate未更新任何数据");
        }
        return success;
    }

    /**
     * 更新或者添加
     */
    @Override
    public void saveOrUpdate(Domain data) {
        // The delegate returns nothing here, so the log line can only say that the call ran, not
        // whether it inserted or updated.
        service.saveOrUpdate(data);
        if (LogConfig.printServiceLog()) {
            log.info(getTableName(data) + "saveOrUpdate执行");
        }
    }

    /**
     * 批量添加到指定表
     */
    @Override
    public boolean addByBatch(String tableName, List<? extends Domain> dataList) {
        // Inserts the list into the named table; the flag reports the delegate's outcome and the
        // size is logged only on success.
        boolean success = service.addByBatch(tableName, dataList);
        if (LogConfig.printServiceLog()) {
            if (success)
                log.info(tableName + " addByBatch添加条数：" + dataList.size());
            else
                log.info(tableName + " addByBatch未插入任何数据");
        }
        return success;
    }

    /**
     * 更新实体
     */
    @Override
    public int modify(String tableName,Domain domain){
        // Updates the entity in the named table and returns the delegate's statement count.
        int i=service.modify(tableName,domain);
        if(LogConfig.printServiceLog())
        {
            log.info(tableName+" 更新执行"+i+"条语句");
        }
        return i;
    }
    /**
     * 根据id获取数据
     */
    @Override
    public <T> T getById(String tableName, Serializable id) {
        // Fetches by id from a table given by name. The whole result is logged through string
        // concatenation, and null prints as null.
        T t = service.getById(tableName, id);
        if (LogConfig.printServiceLog()) {
            log.info(tableName + " 根据id：" + id + "取得内容" + t);
        }
        return t;
    }

    /**
     * 添加前的检测（检测是否存在）
     *
     * @param tableName 表名
     * @param colName 指定判断存在的字段名
     * @param value 指定判断存在的字段值
     * @param exceptId 排除的id
     */
    @Override
    public boolean checkExist(String tableName, String colName, Serializable value, Serializable exceptId) {
        // Unlike the Class overload, the existence flag is logged raw instead of choosing between
        // two messages.
        boolean success = service.checkExist(tableName, colName, value, exceptId);
        if (LogConfig.printServiceLog()) {
            log.info(tableName + " checkExist:" + success);
        }
        return success;
    }

    @Override
    public boolean saveOrUpdate(String tableName, List<? extends Domain> datas) {
        // Saves or updates the list in the named table; success logs the list size as the executed
        // count.
        boolean success = service.saveOrUpdate(tableName, datas);
        if (LogConfig.printServiceLog()) {
            if (success)
                log.info(tableName + " saveOrUpdate语句执行条数" + datas.size());
            else
                log.info(tableName + " saveOrUpdate语句未更新任何数据");
        }
        return success;
    }

    @Override
    public void saveOrUpdate(String tableName, Domain data) {
        // Single-entity save or update into the named table; there is no result to report.
        service.saveOrUpdate(tableName, data);
        if (LogConfig.printServiceLog()) {
            log.info(tableName + " saveOrUpdate语句执行");
        }
    }

    /**
     * 数据库原生sql执行
     */
    @Override
    public void execute(String sql) {
        // The raw SQL string runs first and is logged afterwards, so a statement that throws never
        // reaches the log.
        service.execute(sql);
        if (LogConfig.printServiceLog()) {
            log.info("execute语句执行:" + sql);
        }
    }

    /**
     * 批量更新指定列
     *
     * @param dataList 实体数据
     * @param cols 指定更新列属性名
     */
    @Override
    public boolean modifyByBatchWithColumn(List<? extends Domain> dataList, String[] cols) {
        // cols names the entity properties to write for each element; success is logged under the
        // first element's table.
        boolean success = service.modifyByBatchWithColumn(dataList, cols);
        if (LogConfig.printServiceLog()) {
            if (success)
                log.info(getTableName(dataList.get(0)) + " 批量更新指定列条目：" + dataList.size());
            else {
                log.info("未批量更新任何数据");
            }
        }
        return success;
    }

    /**
     * 批量更新指定列
     *
     * @param tableName tableName
     * @param dataList 实体数据
     * @param cols 指定更新列属性名
     */
    @Override
    public boolean modifyByBatchWithColumn(String tableName, List<? extends Domain> dataList, String[] cols) {
        // Same as the list-only overload but written to the named table, which is also the name
        // logged.
        boolean success = service.modifyByBatchWithColumn(tableName, dataList, cols);
        if (LogConfig.printServiceLog()) {
            if (success)
                log.info(tableName + " 批量更新指定列条目：" + dataList.size());
            else {
                log.info("未批量更新任何数据");
            }
        }
        return success;
    }

    /**
     * 根据条件拼接指定字段
     *
     * @param conditions 匹配条件
     * @param attribute 指定字段
     * @param separator 字段之间的区隔符
     */
    @Override
    public String getGroupConcat(Conditions conditions, String attribute, String separator) {
        // The concatenated string is returned unchanged; the log only chooses its message by
        // whether StringUtil.isNotBlank accepts the result.
        String result = service.getGroupConcat(conditions, attribute, separator);
        if (LogConfig.printServiceLog()) {
                if (StringUtil.isNotBlank(result)){
                   log.info(conditions.getTableName() + " GroupContact查询到内容合并信息："+result);
	            }
	            else{
	   	             log.info(conditions.getTableName() + "GroupContact 未查询到任何信息");
	            }
	        }
	        return result;
	    }
	    
      @Override
      public Double getDouble(Conditions conditions ){
        // Reads a single numeric value for the conditions; a null result prints as null in the log
        // line.
        Double number=service.getDouble(conditions);
          if(LogConfig.printServiceLog())
          {
              log.info(conditions.getTableName()+" getDouble查询到数值："+number);
          }
          return number;
      }

      @Override
      public Integer getInteger(Conditions conditions){
          // Integer counterpart of getDouble; the boxed value may pass through as null.
          Integer number=service.getInteger(conditions);
          if(LogConfig.printServiceLog())
          {
              log.info(conditions.getTableName()+" getInteger查询到数值："+number);
          }
          return number;
      }
      @Override
      public Long getLong(Conditions conditions){
          // Long counterpart of getDouble, with the same pass-through of the delegate's value.
          Long number=service.getLong(conditions);
          if(LogConfig.printServiceLog())
          {
              log.info(conditions.getTableName()+" getLong查询到数值："+number);
          }
          return number;
      }
      @Override
      public Date getDate(Conditions conditions){
          // The Date is logged through its toString form and returned as the delegate gave it.
          Date date=service.getDate(conditions);
          if(LogConfig.printServiceLog())
          {
              log.info(conditions.getTableName()+" getDate查询到数值："+date);
          }
          return date;
      }

    @Override
    public Double getMin(Conditions conditions, String attribute) {
          // Mirrors getMax for the minimum of attribute, returning a boxed Double.
          Double number=service.getMin(conditions,attribute);
          if(LogConfig.printServiceLog())
          {
              log.info(conditions.getTableName()+" getMin查询到数值："+number);
          }
          return number;
    }

    @Override
    public <T> T getMinDomain(Conditions conditions, String attribute) {
        // Mirrors getMaxDomain, returning the object the delegate picks for the minimum of
        // attribute.
        T t = service.getMinDomain(conditions, attribute);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getMinDomain查询到数值："+t);
        }
        return t;
    }

    @Override
    public <T> T getColumn(Conditions conditions, String attribute) {
        // Returns a single value of attribute; T is decided by the caller's assignment.
        T t = service.getColumn(conditions, attribute);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getColumn查询到内容：" + t);
        }
        return t;
    }

    @Override
    public <T> List<T> getDistinctListPage(Conditions conditions, String attribute, Pager pager) {
        // Paged distinct list of attribute values; only the page's element count is logged.
        List<T> ts = service.getDistinctListPage(conditions, attribute, pager);
        if (LogConfig.printServiceLog()) {
            log.info(conditions.getTableName() + " getDistinctListPage查询到数量：" + ts.size());
        }
        return ts;
    }


    /**
     * 添加前的检测（检测是否存在）
     * @return true 存在 false 不存在
     */
    @Override
    public boolean checkExist(Class clazz, String colName,Serializable value){
        // The literal 0 is autoboxed to Integer and passed as exceptId, for example checkExist(c,
        // "name", "x") becomes checkExist(c, "name", "x", 0). Routing through this class's
        // four-argument overload means the lookup is logged once, there.
        return checkExist(clazz,colName,value, 0);
    }

    /**
     * 添加前的检测（检测是否存在）
     * @return true 存在 false 不存在
     */
    @Override
    public boolean checkExist(String tableName,String colName,Serializable value){
        // Table-name twin of the three-argument Class check, delegating to the four-argument
        // overload with exceptId 0.
        return checkExist(tableName, colName, value, 0);
    }

    @Override
    public boolean checkMultiExist(String tableName, Serializable... args) {
        // The varargs are forwarded to the delegate as one Serializable array; how they form
        // column and value pairs is decided there.
        boolean success=service.checkMultiExist(tableName, args);
        if(LogConfig.printServiceLog())
        {
            if(success)
             log.info(tableName+" 查询到存在相同数据");
            else
              log.info(tableName + " 未查询到相同数据");
        }
        return success;
    }

    @Override
    public boolean checkMultiExistWithExceptId(String tableName, Serializable exceptId, Serializable... args) {
        // exceptId sits before the varargs so that the remaining arguments can be forwarded
        // together as args.
        boolean success=service.checkMultiExistWithExceptId(tableName, exceptId, args);
        if(LogConfig.printServiceLog())
        {
            if(success)
                log.info(tableName+" 查询到存在相同数据");
            else
                log.info(tableName + " 未查询到相同数据");
        }
        return success;
    }

    @Override
    public boolean checkMultiExist(Class clazz, Serializable... args) {
        // Class variant of checkMultiExist; the table name in the log is resolved through
        // getTableName(Class).
        boolean success=service.checkMultiExist(clazz,args);
        if(LogConfig.printServiceLog())
        {
            if(success)
                log.info(getTableName(clazz)+" 查询到存在相同数据");
            else
                log.info(getTableName(clazz) + " 未查询到相同数据");
        }
        return success;
    }

    @Override
    public boolean checkMultiExistWithExceptId(Class clazz, Serializable exceptId, Serializable... args) {
        // Combines the Class-based table lookup with the excluded id, with the same logging as the
        // other existence checks.
        boolean success=service.checkMultiExistWithExceptId(clazz,exceptId,args);
        if(LogConfig.printServiceLog())
        {
            if(success)
                log.info(getTableName(clazz)+" 查询到存在相同数据");
            else
                log.info(getTableName(clazz) + " 未查询到相同数据");
        }
        return success;
    }

    /**
     * Success result carrying obj and a null message.
     */
    protected ServiceResult success(Object obj) {
        return success(obj, null);
    }

    protected ServiceResult successWith(Object obj, String... param) {
        // This resolves to the three-parameter overload: param is a String[] and cannot bind to a
        // single String element of the two-parameter varargs form.
        return successWith(obj, null, param);
    }

    /**
     * Same resolution as successWith, ending in the overload that fills the other ServiceResult
     * slot.
     */
    protected ServiceResult successWithout(Object obj, String... param) {
        return successWithout(obj, null, param);
    }

    protected ServiceResult success(Object obj, String msg) {
        return new ServiceResult(true, obj, msg);
    }

    /**
     * param fills the fourth constructor argument and null the fifth; successWithout places them
     * the other way round.
     */
    protected ServiceResult successWith(Object obj, String msg, String... param) {
        return new ServiceResult(true, obj, msg, param, null);
    }

    protected ServiceResult successWithout(Object obj, String msg, String... param) {
        return new ServiceResult(true, obj, msg, null, param);
    }

    /**
     * The message is logged before the rollback flag is set, so a log line appears even if
     * ActionContext lookup then fails.
     */
    protected ServiceResult error(String msg) {
        if (LogConfig.printServiceLog()) {
            log.info(msg);
        }

        // Marks the request (Spring Boot host) or the current action's context for rollback before the failed result is built. The
        // flag is set even if the caller discards the returned ServiceResult, so any path that
        // calls error() requests a rollback.
        if (transactionMgr != null) {
            transactionMgr.setNeedRollBack();
        } else {
            ActionContext.getContext().setNeedRollback(true);
        }
        // Failure result with no data, carrying the message that was just logged.
        return new ServiceResult(false, null, msg);
    }

    /**
     * Unlike error(), this leaves the rollback flag alone, and the returned result still reports
     * success.
     */
    protected ServiceResult warn(String msg) {
        if (LogConfig.printServiceLog()) {
            log.info(msg);
        }

        // Uses the four-argument ServiceResult constructor with true in both flag positions; the
        // second flag's meaning is defined by ServiceResult.
        return new ServiceResult(true, true, null, msg);
    }

    /////////////////////////私有方法////////////////////////////////////////////
    private IDomainControl getDomainControl() {
        // Read from the global Config on every call, so getTableName may fetch it twice: once for
        // the null test and once for the lookup.
        return Config.getConfig().configDomainControl();
    }
    /**
     * With no IDomainControl configured, an entity of class User logs as "User"; otherwise the
     * name comes from getDomainName on the entity's runtime class.
     */
    private String getTableName(Domain domain){
        String tableName;
        if(getDomainControl()!=null)
        {
            tableName=getDomainControl().getDomainName(domain.getClass());
        }
        else
        {

        	 tableName=domain.getClass().getSimpleName();
        }
        return tableName;
    }
    /**
     * Class counterpart of getTableName(Domain), applying the same fallback to
     * clazz.getSimpleName().
     */
    private String getTableName(Class clazz){
        String tableName;
        if(getDomainControl()!=null)
        {
            tableName=getDomainControl().getDomainName(clazz);
        }
        else
        {
        	 tableName=clazz.getSimpleName();
        }
        return tableName;

    }




  
    @Override
    public boolean checkMultiExistByOr(Class clazz, Serializable... args) {
        // Forwards to the delegate's ByOr variant and logs with the same messages as
        // checkMultiExist(Class, ...).
        boolean success=service.checkMultiExistByOr(clazz, args);
        if(LogConfig.printServiceLog())
        {
            if(success)
                log.info(getTableName(clazz)+" 查询到存在相同数据");
            else
                log.info(getTableName(clazz) + " 未查询到相同数据");
        }
        return success;
    }



    @Override
    public boolean checkMultiExistWithExceptIdByOr(Class clazz, Serializable exceptId, Serializable... args) {
        // ByOr variant with an excluded id; the arguments are forwarded in the same order they
        // arrive.
        boolean success=service.checkMultiExistWithExceptIdByOr(clazz, exceptId, args);
        if(LogConfig.printServiceLog())
        {
            if(success)
                log.info(getTableName(clazz)+" 查询到存在相同数据");
            else
                log.info(getTableName(clazz) + " 未查询到相同数据");
        }
        return success;
    }

    @Override
    public boolean checkMultiExistByOr(String tableName, Serializable... args) {
        // Table-name form of checkMultiExistByOr, logging the given name without a class lookup.
        boolean success=service.checkMultiExistByOr(tableName, args);
        if(LogConfig.printServiceLog())
        {
            if(success)
                log.info(tableName+" 查询到存在相同数据");
            else
                log.info(tableName + " 未查询到相同数据");
        }
        return success;
    }

    @Override
    public boolean checkMultiExistWithExceptIdByOr(String tableName, Serializable exceptId, Serializable... args) {
        // Table-name ByOr check with an excluded id, with the same two log messages as the other
        // existence checks.
        boolean success=service.checkMultiExistWithExceptIdByOr(tableName, exceptId, args);
        if(LogConfig.printServiceLog())
        {
            if(success)
                log.info(tableName+" 查询到存在相同数据");
            else
                log.info(tableName + " 未查询到相同数据");
        }
        return success;
    }
}
