/*
 * Builds and holds two ordered interceptor lists, one for controllers and one for services.
 * Construction always puts a TransactionInterceptor in the service list after passing it to
 * ApplicationContext.load. loadInterceptors then creates more interceptors from class names and
 * re-sorts both lists through PriorityUtil, so the transaction interceptor's place depends on that
 * ordering too. The setters replace a list wholesale and do not sort it.
 */
package net.drasazo.aop;

import java.util.ArrayList;
import java.util.List;

import net.drasazo.db.tx.TransactionInterceptor;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.util.PriorityUtil;

public class InterceptorKeeper {
	
	/**
	 * Replaced by a sorted list in sortInterceptors, so keep no long-lived reference taken before
	 * loadInterceptors runs.
	 */
	private List<ControllerInterceptor> controllerInterceptors = new ArrayList<ControllerInterceptor>();
	private List<ServiceInterceptor> serviceInterceptors = new ArrayList<ServiceInterceptor>();
	
	public InterceptorKeeper(){
		loadSysInterceptors();
	}
	
	private void loadSysInterceptors(){
		TransactionInterceptor txInterceptor = new TransactionInterceptor();
		ApplicationContext.load(txInterceptor);
		serviceInterceptors.add(txInterceptor);
	}
	
	/**
	 * 加载拦截器
	 * @param interceptors
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void loadInterceptors(List<String> interceptors){
		// One bad class name or failed instantiation ends the loop with a RuntimeException.
		try {
			for(String path : interceptors){
				// forName also initializes the class, so its static initializers run here.
				Class clazz = Class.forName(path);
				// A class matching neither interface is skipped silently; a class matching both
				// goes into both lists.
				if(ControllerInterceptor.class.isAssignableFrom(clazz)){
					// newInstance needs an accessible no-argument constructor, and a class
					// implementing both interfaces gets two separate instances, one here and one
					// below.
					controllerInterceptors.add((ControllerInterceptor) clazz.newInstance());
				}
				if(ServiceInterceptor.class.isAssignableFrom(clazz)){
					serviceInterceptors.add((ServiceInterceptor)clazz.newInstance());
				}
			}
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// Sorting runs only after every name has loaded; if any name fails, the exception skips
		// this step and the lists keep whatever was added unsorted.
		sortInterceptors();
	}
	
	private void sortInterceptors(){
		controllerInterceptors = PriorityUtil.sort(controllerInterceptors);
		serviceInterceptors = PriorityUtil.sort(serviceInterceptors);
	}

	public List<ControllerInterceptor> getControllerInterceptors() {
		return controllerInterceptors;
	}

	/**
	 * The list given here is used as is and is not sorted.
	 */
	public void setControllerInterceptors(List<ControllerInterceptor> controllerInterceptors) {
		this.controllerInterceptors = controllerInterceptors;
	}

	public List<ServiceInterceptor> getServiceInterceptors() {
		return serviceInterceptors;
	}

	public void setServiceInterceptors(List<ServiceInterceptor> serviceInterceptors) {
		this.serviceInterceptors = serviceInterceptors;
	}
	
	/**
	 * True right after construction because of the transaction interceptor, and false only if
	 * setServiceInterceptors later installs an empty list.
	 */
	public boolean hasServiceInterceptor(){
		return ! serviceInterceptors.isEmpty();
	}
	
	public boolean hasControllerInterceptor(){
		return ! controllerInterceptors.isEmpty();
	}

}
