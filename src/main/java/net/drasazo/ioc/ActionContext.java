/*
 * Holds per-request state for the current thread: request, response, session, action, a lazily
 * opened database connection, transaction flags, URL parameters, caught exceptions and a small
 * data map. init builds a context, has ApplicationContext fill its Inject fields such as the
 * ConnectionProvider, and binds it to a ThreadLocal. getContext reads it back, and destory closes
 * the connection and unbinds it. Each init must be paired with destory on the same thread, or the
 * connection stays open and the context stays bound to that thread.
 */
package net.drasazo.ioc;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Stack;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.drasazo.action.Action;
import net.drasazo.action.DrasazoRequest;
import net.drasazo.annotation.Inject;
import net.drasazo.db.pool.ConnectionProvider;
import net.drasazo.render.Render;
import net.drasazo.upload.MultipartRequest;
import net.drasazo.util.StringUtil;

public class ActionContext {
	
	/**
	 * Request attribute name whose value is split into urlParam.
	 */
	public static final String URLPARAM = "URLPARAM";
	
	/**
	 * Filled by ApplicationContext.inject during init; every connection and transaction call goes
	 * through it.
	 */
	@Inject
	private ConnectionProvider connectionProvider;
	
	/**
	 * 存放当前的上下文环境
	 */
	private static final ThreadLocal<ActionContext> contextThreadLocal = new ThreadLocal<ActionContext>();
	
	/**
	 * 当前会话的session
	 */
	private HttpSession session; //：当前请求会话的session 
	
	/**
	 * 当前请求对应的action
	 */
	private Action action; //当前action 
	
	/**
	 * 当前请求对应的request
	 */
	private HttpServletRequest request; //当前请求的request
	
	/**
	 * 当前的ServletContext对象
	 */
	private ServletContext application;
	
	private MultipartRequest multipartRequest; //上传操作的处理类
	
	private HttpServletResponse response; //当前请求的response
	
	/**
	 * 当前的数据库连接
	 */
	private Connection connection;
	/**
	 * 当前的渲染器
	 */
	private Render render;
	
	/**
	 * 标记是否需要验证事务 true-需要 ，false－不需要
	 */
	private boolean needCheckTransaction = true;
	
	/**
	 * 标记是否需要事务
	 */
	private boolean needTx;
	
	/**
	 * 记录调用的方法
	 */
	private Stack<Method> methodStack;

	/**
	 * 是否需要回滚
	 */
	private boolean needRollback;
	
	/**
	 * 操作完成后下一次跳转的操作名
	 */
	private String nextAction;
	
	/**
	 * url请求数据截分
	 */
	private String[] urlParam;
	
	/**
	 * 接收controller和interceptor中抛出的异常
	 */
	private Throwable controllerOrInterceptorException;
	
	/**
	 * 接收service中抛出的异常
	 */
	private Throwable serviceException;
	
	/**
	 * 动作区间的数据桥梁, 只能同步接口间传递数据
	 */
	private HashMap dataMap;
	
	private ActionContext(Action action, HttpServletRequest request, MultipartRequest multipartRequest, HttpServletResponse response){
		this.action = action;
		// The request is wrapped in an DrasazoRequest, but session and application come from the
		// raw request. All three stay null when there is no request.
		this.request = request==null ? null : new DrasazoRequest(request, action);
		if(request!=null){
			this.session = request.getSession();
			this.application = request.getServletContext();
		}
		
		this.multipartRequest = multipartRequest;
		this.response = response;
		// Created per context so push and pop track only this thread's call nesting.
		this.methodStack = new Stack<>();
		processUrlParam(request);
	}
	
	/**
	 * A value with no dash becomes a one-element array; otherwise it is split on dashes and empty
	 * pieces become null, so a--c gives a, null, c. split drops trailing empties, so a-b- gives
	 * just a, b. More than 30 dashes leaves urlParam null, and every getUrlParam call then returns
	 * null.
	 */
	private void processUrlParam(HttpServletRequest request){
		if(request==null){
			return;
		}
		String param = (String)request.getAttribute(URLPARAM);
		if(param != null){
			if(param.indexOf("-") == -1){
				urlParam = new String[]{param};
			} else {
				if(StringUtil.count(param, '-') <= 30){ //超过30个分隔符,视为非法
					urlParam = param.split("\\-");
					for (int i = 0; i < urlParam.length; i++) {
						if("".equals(urlParam[i])){
							urlParam[i] = null;
						}
					}
				}
			}
		}
	}
	
	public static ActionContext getContext(){
		return contextThreadLocal.get();
	}

	public static void init(Action action, HttpServletRequest request, 
			MultipartRequest multipartRequest, HttpServletResponse response){
		ActionContext actionContext = new ActionContext(action, request, multipartRequest, response);
		// Injection happens before binding, so ConnectionProvider is set before anyone can reach
		// the context through getContext.
		ApplicationContext.inject(actionContext);
		contextThreadLocal.set(actionContext);
	}
	
	/**
	 * Writes to the thread's current context rather than necessarily this instance; it is used
	 * after init with no request, where application is otherwise null.
	 */
	public void setApplication(ServletContext application){
		getContext().application = application;
	}
	
	/**
	 * Throws NullPointerException when no context is bound on this thread; the connection is
	 * closed before the context is removed.
	 */
	public static void destory(){
		getContext().closeConnection();
		getContext();
		contextThreadLocal.remove();
	}
	
	public HttpSession getSession(){
		return this.session;
	}

	/**
	 * Opens a connection on first use, passing needTx so its transaction mode matches; later calls
	 * return the same one until closeConnection.
	 */
	public Connection getConnection() {
		if(connection == null){
			connection = connectionProvider.getConection(needTx);
		}
		return connection;
	}
	
	/**
	 * The field is cleared before the provider call, so even if closing fails the next
	 * getConnection asks for a new connection.
	 */
	public void closeConnection(){
		Connection temp = connection;
		connection = null;
		connectionProvider.closeConnection(temp);
	}
	
	public Action getAction() {
		return action;
	}

	public HttpServletRequest getRequest(){
		return this.request;
	}
	
	public HttpServletResponse getResponse() {
		return response;
	}

	public Render getRender() {
		return render;
	}

	public void setRender(Render render) {
		this.render = render;
	}

	public boolean isNeedCheckTransaction() {
		return needCheckTransaction;
	}

	public void setNeedCheckTransaction(boolean needCheckTransaction) {
		this.needCheckTransaction = needCheckTransaction;
	}

	public boolean isNeedTx() {
		return needTx;
	}

	/**
	 * The provider is told only when the flag actually changes, and it receives the current
	 * connection, which is null if none has been opened yet.
	 */
	public void setNeedTx(boolean needTx) {
		if(this.needTx != needTx){
			connectionProvider.changeAutoCommitState(connection, needTx);
		}
		this.needTx = needTx;
	}
	
	/**
	 * After committing, needTx drops to false, which also switches the connection's auto-commit
	 * state through setNeedTx.
	 */
	public void commitTx(){
		connectionProvider.commitTx(connection);
		setNeedTx(false);
	}
	
	/**
	 * needRollback is cleared before needTx is turned off, because setNeedRollback is ignored once
	 * needTx is false.
	 */
	public void rollback(){
		connectionProvider.rollbackTx(connection);
		setNeedRollback(false);
		setNeedTx(false);
	}

	public void push(Method method){
		methodStack.push(method);
	}
	
	/**
	 * When the outermost method is popped the transaction check is re-armed; popping an empty
	 * stack throws EmptyStackException.
	 */
	public void pop(){
		methodStack.pop();
		if(methodStack.isEmpty()){
			setNeedCheckTransaction(true);
		}
	}

	public boolean isNeedRollback() {
		return needRollback;
	}

	/**
	 * Ignored when no transaction is active, so needRollback can only become true while needTx is
	 * true.
	 */
	public void setNeedRollback(boolean needRollback) {
		if(this.needTx){
			this.needRollback = needRollback;
		}
	}

	public MultipartRequest getMultipartRequest() {
		return multipartRequest;
	}
	
	public ServletContext getApplication(){
		return this.application;
	}
	
	public boolean hasNextAction(){
		return nextAction != null;
	}
	
	public void clearNextAction(){
		nextAction = null;
	}

	public String getNextAction() {
		return nextAction;
	}

	public void setNextAction(String nextAction) {
		this.nextAction = nextAction;
	}

	/**
	 * Out-of-range indexes and an absent parameter list give null; index must be zero or more.
	 */
	public String getUrlParam(int index){
		if(urlParam==null || index > urlParam.length-1){
			return null;
		}
		return urlParam[index];
	}

	public Throwable getControllerOrInterceptorException() {
		return controllerOrInterceptorException;
	}

	public void setControllerOrInterceptorException(Throwable controllerOrInterceptorException) {
		this.controllerOrInterceptorException = controllerOrInterceptorException;
	}

	public Throwable getServiceException() {
		return serviceException;
	}

	public void setServiceException(Throwable serviceException) {
		this.serviceException = serviceException;
	}
	
	/**
	 * The map is created on first write, so getData returns null for every key until something is
	 * stored.
	 */
	public void setData(String key, Object value){
		if(dataMap == null){
			dataMap = new HashMap();
		}
		this.dataMap.put(key, value);
	}
	
	public Object getData(String key){
		if(dataMap == null){
			return null;
		}
		return this.dataMap.get(key);
	}
}
