package net.drasazo.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Outcome of a service call. hasError is always the negation of success, and warn stays false
 * unless it is set.
 */
public class ServiceResult {
	private boolean success;
	private Object result;
	private boolean warn;
	private String msg;
	private Pager pager;
	@JsonIgnore(true)
	private transient String[] withParams;
	@JsonIgnore(true)
	private transient String[] withoutParams;
	/**
	 * The Boolean warn is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public ServiceResult(boolean success, Boolean warn, Object result, String msg) {
		this.success = success;
		this.warn = warn;
		this.result = result;
		this.msg = msg;
	}

	/**
	 * With this constructor, warn stays false and pager stays null.
	 */
	public ServiceResult(boolean success, Object result, String msg) {
		this.success = success;
		this.result = result;
		this.msg = msg;
	}

	public ServiceResult(boolean success, Object result, String msg, Pager pager) {
		this(success, result, msg);
		this.pager = pager;
	}

	public ServiceResult(boolean success, Object result, String msg, String[] withParams, String[] withOutParam) {
		this(success, result, msg);
		this.withParams = withParams;
		this.withoutParams = withOutParam;
	}

	public ServiceResult(boolean success, Object result, String msg, Pager pager, String[] withParams, String[] withOutParam) {
		this(success, result, msg, pager);
		this.withParams = withParams;
		this.withoutParams = withOutParam;
	}

	public boolean hasError() {
		return !success;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void transactionRollback() {
	}

	public String[] getWithParams() {
		return withParams;
	}

	public void setWithParams(String[] withParams) {
		this.withParams = withParams;
	}

	public String[] getWithoutParams() {
		return withoutParams;
	}

	public void setWithoutParams(String[] withoutParams) {
		this.withoutParams = withoutParams;
	}

	public Pager getPager() {
		return pager;
	}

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
