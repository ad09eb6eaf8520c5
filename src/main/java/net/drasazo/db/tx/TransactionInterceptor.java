/*
 * Service interceptor that decides once whether service calls run in a transaction and ends that
 * transaction afterwards. beforeAction pushes each method onto the ActionContext. While the
 * context still asks for a check, it clears that flag and records whether the method carries
 * @Transaction or starts with a configured prefix. afterAction marks rollback on any error and
 * pops the method. It commits or rolls back only when the context again reports a pending check
 * and a needed transaction, which depends on what ActionContext.pop does.
 */
package net.drasazo.db.tx;

import java.lang.reflect.Method;

import net.drasazo.annotation.Inject;
import net.drasazo.annotation.Priority;
import net.drasazo.aop.ServiceInterceptor;
import net.drasazo.db.annotation.Transaction;
import net.drasazo.ioc.ActionContext;

@Priority(-1)
public class TransactionInterceptor implements ServiceInterceptor {

    @Inject
    private TransactionConfig transactionConfig;

    @Override
    public void beforeAction(final Object obj, final Method method, final Object[] args)
    {
        ActionContext context = ActionContext.getContext();
        context.push(method);

        if (context.isNeedCheckTransaction()) {
            context.setNeedCheckTransaction(false);
            boolean needTx = whetherNeedTx(method);
            context.setNeedTx(needTx);
        }

    }

    private boolean whetherNeedTx(Method method)
    {

        if (method.isAnnotationPresent(Transaction.class)) {
            return true;
        }

        // 如果方法名以配置的前缀开头 加入事务
        String methodName = method.getName();

        for (String prefix : transactionConfig.getNeedTxPrefixs()) {
            if (methodName.startsWith(prefix)) {
                return true;
            }
        }

        return false;

    }

    @Override
    public void afterAction(final Object obj, final Method method, final Object[] args,
            final Object result, final Throwable error)
    {

        ActionContext context = ActionContext.getContext();

        if (error != null) {
            context.setNeedRollback(true);
        }
        context.pop();

        // 事务提交或回滚
        if (context.isNeedCheckTransaction() && context.isNeedTx()) {

            if (context.isNeedRollback()) {
                context.rollback();
            } else {
                context.commitTx();
            }
        }
    }

}
