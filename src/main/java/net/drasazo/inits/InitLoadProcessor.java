/*
 * Instantiates startup loaders from class names, registers them as beans, orders them with
 * PriorityUtil, and later runs each one inside its own thread-bound ActionContext. loadInits must
 * run before execute, or execute finds an empty list.
 */
package net.drasazo.inits;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import net.drasazo.ioc.ActionContext;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.util.PriorityUtil;

public class InitLoadProcessor {

	private List<InitLoader> initLoaders;
	
	public InitLoadProcessor() {
		initLoaders = new ArrayList<InitLoader>();
	}
	
	/**
	 * Names of classes not implementing InitLoader are skipped. A class that cannot be found or
	 * built with a no-arg constructor aborts the whole call as a RuntimeException, leaving the
	 * list unsorted.
	 */
	public void loadInits(List<String> paths){
		try {
			Class clazz;
			InitLoader initLoader;
			for (String path : paths) {
				clazz = Class.forName(path);
				if (InitLoader.class.isAssignableFrom(clazz)) {
					initLoader = (InitLoader)clazz.newInstance();
					ApplicationContext.load(initLoader);
					initLoaders.add(initLoader);
				}
			}
			initLoaders = PriorityUtil.sort(initLoaders);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void execute(ServletContext application){
		for(InitLoader init : initLoaders){
			// A new context per loader gets the ServletContext explicitly, because a null request
			// leaves application unset; destory in finally closes the loader's connection even
			// when it throws.
			ActionContext.init(null, null, null, null);
			ActionContext.getContext().setApplication(application);
			try {
				init.load(application);
			} finally {
				ActionContext.destory();
			}
		}
	}

}
