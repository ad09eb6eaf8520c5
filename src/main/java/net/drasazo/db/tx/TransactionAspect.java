/*
 * Wraps every call on a target implementing IService with request-scoped transaction bookkeeping.
 * Before a call, the request is marked transactional when the method carries @Transaction or its
 * name starts with a configured prefix, and a per-request nesting counter is then incremented.
 * After the call returns or throws, only the outermost call, seen as counter 1, commits or rolls
 * back, closes the shared connection and clears both flags. Inner calls only decrement the
 * counter. A throwing call sets the rollback flag before settling, so its outermost caller rolls
 * back.
 */
package net.drasazo.db.tx;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import net.drasazo.db.annotation.Transaction;
import net.drasazo.db.pool.ConnectionMgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class TransactionAspect {
	@Autowired
	private TransactionConfig transactionConfig;
	@Autowired
	private TransactionMgr transactionMgr;
	@Autowired
	private ConnectionMgr connectionMgr;
	@Autowired
	private HttpServletRequest request;
	public static final String METHOD_COUNT = "METHOD_COUNT";

	@Pointcut("target(net.drasazo.services.IService)")
	public void tran() {
	}

	@Before(value = "tran()")
	public void doBefore(JoinPoint joinPoint) throws Throwable {
		MethodSignature ms = (MethodSignature) joinPoint.getSignature();
		boolean needTx = whetherNeedTx(ms.getMethod());
		if (needTx) {
			transactionMgr.startTransaction();
		}
		// The counter tracks nesting within this request: the outermost call raises it from 0 to
		// 1, and a call nested inside it raises it to 2.
		Integer count = getMethodCount(request);
		request.setAttribute(METHOD_COUNT, ++count);
	}

	private Integer getMethodCount(HttpServletRequest request) {
		Integer count = (Integer) request.getAttribute(METHOD_COUNT);
		if (count == null) {
			count = 0;
		}
		return count;
	}

	@AfterReturning(returning = "ret", pointcut = "tran()")
	public void doAfterReturning(Object ret) throws Throwable {
		Integer count = getMethodCount(request);
		// Only count 1 settles the transaction. For example, when outer calls inner, inner
		// finishes at count 2 and only decrements to 1. Outer then finishes at 1, commits or rolls
		// back, and decrements to 0.
		if (count == 1 && transactionMgr.needTransaction()) {
			if (transactionMgr.needRollBack()) {
				transactionMgr.rollbackTx();
			} else {
				transactionMgr.commitTx();
			}
		}
		if (count == 1) {
			connectionMgr.closeConnection();
			// A later outermost call of the same request starts without this one's flags.
			request.removeAttribute(TransactionMgr.TRANSACTION);
			request.removeAttribute(TransactionMgr.ROLLBACK);
		}
		request.setAttribute(METHOD_COUNT, --count);
	}

	/** A call that throws rolls its transaction back and settles like a returning one. */
	@AfterThrowing(pointcut = "tran()")
	public void doAfterThrowing() throws Throwable {
		// The flag stays on the request, so an exception in a nested call makes the outermost call
		// roll back even if that exception was caught.
		transactionMgr.setNeedRollBack();
		doAfterReturning(null);
	}

	private boolean whetherNeedTx(Method method) {
		if (method.isAnnotationPresent(Transaction.class)) {
			return true;
		}
		String methodName = method.getName();
		for (String prefix : transactionConfig.getNeedTxPrefixs()) {
			if (methodName.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

}
