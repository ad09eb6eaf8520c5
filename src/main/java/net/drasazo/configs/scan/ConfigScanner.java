/*
 * Finds classes under each classpath root directory, sorts their fully qualified names into lists
 * by package segment, and then starts the framework with them. scan() first calls scanClasses,
 * which resets the eight lists and walks every root through parseFolders. It then creates the
 * single user Config, registers it in ApplicationContext and hands each list to its injected
 * loader in a fixed order. The lists are shared instance state that only parseFolders fills, so
 * they must be rebuilt by scanClasses before any loader reads them.
 */
package net.drasazo.configs.scan;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.drasazo.annotation.Inject;
import net.drasazo.aop.InterceptorKeeper;
import net.drasazo.configs.Config;
import net.drasazo.configs.DbConfig;
import net.drasazo.configs.LogConfig;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.db.orm.listener.OrmListenerKeeper;
import net.drasazo.db.tx.TransactionConfig;
import net.drasazo.inits.InitLoadProcessor;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.mapping.ActionMapping;
import net.drasazo.plugins.PluginManager;

public class ConfigScanner {

	@Inject
	private ActionMapping actionMapping;
	@Inject
	private InterceptorKeeper interceptorKeeper;
	@Inject
	private DbConfig dbConfig;
	@Inject
	private TransactionConfig transactionConfig;
	@Inject
	private InitLoadProcessor initLoadProcessor;
	@Inject
	private LogConfig logConfig;
	@Inject
	private OrmListenerKeeper ormListenerKeeper;
	@Inject
	private PluginManager pluginManager;

	/**
	 * Each list holds fully qualified class names; scanClasses replaces all of them with new empty
	 * lists on every call.
	 */
	private List<String> controllers;
	private List<String> services;
	private List<String> interceptors;
	private List<String> domains;
	private List<String> configs;
	private List<String> initLoaders;
	private List<String> ormListeners;
	private List<String> plugins;
	
	/**
	 * The Config is registered in ApplicationContext before the start log and the loaders run. The
	 * database, transaction and log settings load before OrmContext receives the domain classes,
	 * and init loaders run last of all.
	 */
	public void scan(){
		scanClasses();
		Config config = null;
		// config stays null when no class in a ".config." package extends Config, and the check
		// below then stops startup.
		if (configs.size() > 0){
			config = getConfig(configs);
		}	
		if (config == null){
			throw new RuntimeException("can not find user config file which need extends from Config Class");
		}else{
			//IOC
			ApplicationContext.load(Config.class,config);	
			printStartLog();
			interceptorKeeper.loadInterceptors(interceptors);
			actionMapping.LoadControllers(controllers);
			ormListenerKeeper.loadListeners(ormListeners);
			pluginManager.loadPlugins(plugins);
			//dbConfig,transaction,log,orm,init
			dbConfig.loadConfig(config);
			transactionConfig.loadConfig(config);
			logConfig.loadConfig(config);
			OrmContext.loadOrm(domains);
			config.configOrmBean();
			
			initLoadProcessor.loadInits(initLoaders);
		}
	}
	private void printStartLog() {
		// Each category list is printed under its own header only when the config turns the start
		// log on; the plugins list is not printed.
		if(Config.getConfig().configStartLog()){
			System.out.println("------------controllers-----------");
			for (String clazz : controllers) {
				System.out.println(clazz);
			}
			System.out.println("------------services-----------");
			for (String clazz : services) {
				System.out.println(clazz);
			}
			System.out.println("------------interceptors-----------");
			for (String clazz : interceptors) {
				System.out.println(clazz);
			}
			System.out.println("------------domains-----------");
			for (String clazz : domains) {
				System.out.println(clazz);
			}
			System.out.println("------------configs-----------");
			for (String clazz : configs) {
				System.out.println(clazz);
			}
			System.out.println("------------initLoaders-----------");
			for (String clazz : initLoaders) {
				System.out.println(clazz);
			}
			System.out.println("------------ormListeners-----------");
			for (String clazz : ormListeners) {
				System.out.println(clazz);
			}
		}
	}
	
	/**
	 * The first listed class that is a concrete Config is created with its no-arg constructor and
	 * returned; other classes are skipped. Any reflective failure prints the trace and returns null.
	 */
	private Config getConfig(List<String> configs) {
		// The first ReflectiveOperationException ends the whole loop, so later candidates are
		// never tried.
		try {
			for (String config : configs) {
				Class<?> clazz = Class.forName(config);
				// Abstract subclasses are skipped, so an abstract base class in a ".config."
				// package does not stop the search for a concrete one.
				if(Config.class.isAssignableFrom(clazz) && !Modifier.isAbstract(clazz.getModifiers())){
					// A missing or inaccessible no-arg constructor raises InstantiationException
					// or IllegalAccessException, which leads to a null return and then the
					// exception in scan.
					return ((Config)clazz.newInstance());
				}
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	public void scanClasses(){
		 controllers = new ArrayList<String>();
		 services = new ArrayList<String>();
		 interceptors = new ArrayList<String>();
		 domains = new ArrayList<String>();
		 configs = new ArrayList<String>();
		 initLoaders = new ArrayList<String>();
		 ormListeners = new ArrayList<String>();
		 plugins = new ArrayList<String>();
		 Enumeration<URL> founds = null;
		try {
			
			// The empty resource name yields one URL for each classpath root that the loader
			// exposes as a directory.
			founds = ConfigScanner.class.getClassLoader().getResources("");
		} catch (IOException e) {
			e.printStackTrace();
		}	
		while(founds.hasMoreElements()){
			URL urlObject = founds.nextElement();
			System.out.println(urlObject.getPath());
			// The URL's path is escaped ("%20" for a space, "%C3%BC" for "ü"); decode it to a file path.
			String path = URI.create(urlObject.getPath()).getPath();
			File file = new File(path);
			path = file.getPath();
			System.out.println(file.getPath());
			// prefixLen is the root path's length; parseFolders passes it unchanged through every
			// level so that each name is cut relative to this root.
			int prefixLen = path.length();
			parseFolders(path,prefixLen);
		}
	}
	public static void main(String[] args) {	
	}
	public void parseFolders(String url,int prefixLen) {
		File file = new File(url);
		File[] childFiles = file.listFiles();		
		// listFiles returns null for a plain file or an I/O error, so such a path adds nothing.
		if (childFiles == null)
			return;
		for (int i = 0; i < childFiles.length; i++) {
			File child = childFiles[i];
			String path = child.getPath();
			if (child.isDirectory()) {
				parseFolders(path,prefixLen);				
			}
			if (path.endsWith(".class")) {				
				// turn the file path into a fully qualified class name relative to the classpath root
				path = path
						.substring(0, path.length() - ".class".length())
						.replaceAll("\\\\", ".").replaceAll("/", ".").substring(prefixLen+1);
				// The first match in this order wins, so "com.x.controller.interceptor.A" is
				// treated as an interceptor. The segment needs a dot on both sides, so a class
				// named "controller.A" matches nothing; names that match no segment, nested "$"
				// classes included, follow the same rules.
				if(path.contains(".interceptor.")){
					interceptors.add(path);	
				}else if(path.contains(".controller.")){
					controllers.add(path);	
				}else if(path.contains(".service.")){
					services.add(path);
				}else if(path.contains(".domain.")){
					domains.add(path);
				}else if(path.contains(".config.")){
					configs.add(path);
				}else if(path.contains(".init.")){
					initLoaders.add(path);
				}else if(path.contains(".ormlistener.")){
					ormListeners.add(path);
				}else if(path.contains(".plugin.")){
					plugins.add(path);
				}
			}

		}
	}


}
