package net.drasazo.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Service返回结果
 *
 */
public class ServiceResult {

    /**
     * success and warn are independent flags, so a result can be successful and warned at once.
     * Both default to false.
     */
    private boolean success;
    private Object result;
    private boolean warn;
    private String msg;
    private Pager pager;
    
    /**
     * 包含的参数名<br>
     */
    @JsonIgnore(true)
    private transient String[] withParams;

    /**
     * 不包含的参数名
     */
    @JsonIgnore(true)
    private transient String[] withoutParams;

    /**
     * 构造函数
     * @param success   ： 是否成功
     * @param warn      ： 是否警告
     * @param result    ： 结果集
     * @param msg       ： 警告信息
     */
    public ServiceResult(boolean success, Boolean warn, Object result, String msg) {
        this.success = success;
        // warn is a boxed Boolean, so passing null throws NullPointerException on unboxing.
        this.warn = warn;
        this.result = result;
        this.msg = msg;
    }

    /**
     * 构造函数
     * @param success   ： 是否成功
     * @param result    ： 结果集
     * @param msg       ： 警告信息
     */
    public ServiceResult(boolean success, Object result, String msg) {
        // This constructor leaves warn false and pager null.
        this.success = success;
        this.result = result;
        this.msg = msg;
    }

    /**
     * 构造函数
     * @param success   ： 是否成功
     * @param result    ： 结果集
     * @param msg       ： 警告信息
     * @param pager     ： 分页
     */
    public ServiceResult(boolean success, Object result, String msg,Pager pager) {
        this(success,result,msg);
        this.pager = pager;
    }

    /**
     * 构造函数
     * @param success   ： 是否成功
     * @param result    ： 结果集 
     * @param msg       ： 警告信息
     * @param withParam ： 请带有的参数
     * @param withOutParam ： 请不带有的参数
     */
    public ServiceResult(boolean success, Object result, String msg,String[] withParam, String[] withOutParam) {
        // A null array keeps that mode off. An empty array still turns it on, because the mode
        // checks test only for null.
        this(success,result,msg);
        this.withParams = withParam;
        this.withoutParams = withOutParam;
    }

    /**
     * 构造函数
     * @param success   ： 是否成功
     * @param result    ： 结果集
     * @param msg       ： 警告信息
     * @param pager     ： 分页
     * @param withParam ： 请带有的参数
     * @param withOutParam ： 请不带有的参数
     */
    public ServiceResult(boolean success, Object result, String msg,Pager pager,String[] withParam, String[] withOutParam) {
        // This delegates through the pager constructor, so warn stays false here too.
        this(success,result,msg,pager);
        this.withParams = withParam;
        this.withoutParams = withOutParam;
    }

    /**
     * 判断执行是否出错
     * @return boolean
     */
    public boolean hasError(){
        // This is always the inverse of success; warn has no effect on it.
        return !success;
    }

    /**
     * 判断是否成功
     * @return boolean
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * 设置是否成功
     * @param success
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 返回执行结果集
     * @return  Object
     */
    public Object getResult() {
        return result;
    }

    /**
     * 设置结果集
     * @param result
     */
    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * 获取警告信息
     * @return
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 设置警告信息
     * @param msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 交易回滚
     */
    public void transactionRollback() {

    }

    /**
     * 获取设置参数(是否带参数)
     * @return
     */
    public String[] getWithParams() {
        return withParams;
    }

    /**
     * 设置参数
     * @param withParams
     */
    public void setWithParams(String[] withParams) {
        this.withParams = withParams;
    }

    /**
     * 获取不带的参数
     * @return
     */
    public String[] getWithoutParams() {
        return withoutParams;
    }

    /**
     * 设置不带的参数
     * @param withoutParams
     */
    public void setWithoutParams(String[] withoutParams) {
        this.withoutParams = withoutParams;
    }

    /**
     * 是否带参数标示
     * @return
     */
    @JSONField(deserialize=false,serialize=false)
    public boolean isWithMode() {
        // True even for an empty array. The transient fields and these getters are kept out of
        // Java serialization and fastjson output.
        return withParams != null;
    }

    /**
     * 是否不带参数
     * @return
     */
    @JSONField(deserialize=false,serialize=false)
    public boolean isWithoutMode() {
        return withoutParams != null;
    }

    /**
     * 获取分页
     * @return
     */
    public Pager getPager() {
        return pager;
    }

    /**
     * 设置分页
     * @param pager
     */
    public void setPager(Pager pager) {
        this.pager = pager;
    }

	public boolean isWarn() {
		return warn;
	}

	public void setWarn(boolean warn) {
		this.warn = warn;
	}

}
