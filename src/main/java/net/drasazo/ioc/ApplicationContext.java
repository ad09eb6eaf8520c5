/*
 * Static registry of singleton beans keyed by class, with field injection. load stores an object,
 * wrapping Service instances in a ServiceProxy when service interceptors exist, and then injects
 * it. get returns the stored bean, or builds one with its no-arg constructor and loads it. inject
 * fills fields through the whole superclass chain, creating missing beans on demand.
 */
package net.drasazo.ioc;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.drasazo.annotation.Inject;
import net.drasazo.annotation.NoInject;
import net.drasazo.aop.InterceptorKeeper;
import net.drasazo.controllers.Controller;
import net.drasazo.inits.InitLoader;
import net.drasazo.services.Service;
import net.drasazo.services.ServiceProxy;

public class ApplicationContext {
	/**
	 * Keys are the class given to load; a proxied Service is stored under its original class, so
	 * get returns the proxy.
	 */
	private static Map<Class, Object> beans = new ConcurrentHashMap<Class, Object>();
	
	/**
	 * Superclass fields are injected before the object's own fields.
	 */
	public static void inject(Object object){
		injectParent(object, object.getClass());
		injectField(object, object.getClass().getDeclaredFields());
	}

	private static void injectField(Object object, Field[] fields){
		try {
			Class clazz;
			Object bean;
			for (Field field : fields) {
				clazz = field.getType();
				if(!needInject(field, clazz)){
					continue;
				}
				field.setAccessible(true);
				bean = get(clazz);
				if(bean != null){
					field.set(object, bean);
				} else {
					// A missing bean is created from the field's declared type, so that type needs
					// a no-arg constructor; an interface or abstract type ends in a
					// RuntimeException.
					load(clazz.newInstance());
					bean = get(clazz);
					field.set(object, bean);
				}
			}
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		}
	}

	private static void injectParent(Object object, Class currentClass){
		Class parentClass = currentClass.getSuperclass();
		if(parentClass==null || parentClass==Object.class || parentClass.isInterface()){
			return;
		}
		injectField(object, parentClass.getDeclaredFields());
		injectParent(object, parentClass);
	}
	
	/**
	 * NoInject overrides everything; fields typed as Controller, Service or InitLoader subtypes
	 * are injected even without Inject.
	 */
	private static boolean needInject(Field field, Class clazz) {
		if(field.isAnnotationPresent(NoInject.class)){
			return false;
		}
		if(Controller.class.isAssignableFrom(clazz)){
			return true;
		}
		if(Service.class.isAssignableFrom(clazz)){
			return true;
		}
		if(InitLoader.class.isAssignableFrom(clazz)){
			return true;
		}
		return field.isAnnotationPresent(Inject.class);
	}
	
	public static void load(Object object){
		load(object.getClass(), object);
	}
	
	public static void load(Class key, Object object){
		if(object instanceof Service){
			object = getServiceProxy(object);
		}
		// The bean is stored before injection, so a dependency that refers back to this class
		// finds it in the map instead of building a second one.
		beans.put(key, object);
		inject(object);
	}
	
	private static Object getServiceProxy(Object object){
		// get creates and registers an InterceptorKeeper if none is registered yet.
		if(!get(InterceptorKeeper.class).hasServiceInterceptor()){
			return object;
		}
		ServiceProxy proxy = new ServiceProxy();
		inject(proxy);
		return proxy.getProxy(object);
	}
	
	public static <T> T get(Class<T> clazz){
		T t = (T)beans.get(clazz);
		if(t == null){
			// Locks on the class object and checks again, so two threads asking for the same
			// missing bean build it once; if construction fails, the error is printed and null is
			// returned.
			synchronized (clazz) {
				if((t = (T)beans.get(clazz)) == null){
					try {
						load(clazz.newInstance());
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					t = (T)beans.get(clazz);
				}
			}
		}
		return t;
	}
	
	public static void remove(Class clazz){
		beans.remove(clazz);
	}
}
