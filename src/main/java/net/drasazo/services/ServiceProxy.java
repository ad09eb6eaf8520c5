/*
 * Wraps a service object in a CGLIB subclass so that every intercepted call runs each
 * ServiceInterceptor's beforeAction, then the real method, then each afterAction with the result
 * or error. Call getProxy only after interceptorKeeper is injected. Each call reloads the
 * interceptor list into a field that every proxy built by this instance reads.
 */
package net.drasazo.services;

import java.lang.reflect.Method;
import java.util.List;

import net.drasazo.annotation.Inject;
import net.drasazo.aop.InterceptorKeeper;
import net.drasazo.aop.ServiceInterceptor;
import net.drasazo.ioc.ActionContext;
import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

public class ServiceProxy implements MethodInterceptor {
	
	@Inject
	private InterceptorKeeper interceptorKeeper;
	
	private final Enhancer enhancer = new Enhancer();
	
	
	private List<ServiceInterceptor> interceptors;
	
	
	public Object getProxy(Object obj){
		interceptors = interceptorKeeper.getServiceInterceptors();
		enhancer.setSuperclass(obj.getClass());
		enhancer.setCallback(this);
		
		return enhancer.create();
	}

	public Object intercept(Object obj, Method method, Object[] args,
			MethodProxy proxy) {
		
		for(ServiceInterceptor interceptor : interceptors){
			interceptor.beforeAction(obj, method, args);
		}
		
		Object result = null;
		Throwable error = null;
		try{
			result = proxy.invokeSuper(obj, args);
		}catch (Throwable e) {
			error = e;
			e.printStackTrace();
			ActionContext.getContext().setServiceException(e);
			
		}finally{
			for(ServiceInterceptor interceptor : interceptors){
				interceptor.afterAction(obj, method, args, result, error);
			}
		}
		
		return result;
	}

}
