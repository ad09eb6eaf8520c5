/*
 * Reacts to commons-io file monitor events on compiled class files by reloading the affected
 * classes into the running application. Each event resolves the file to a class name under the
 * "classes" directory and loads it with Class.forName. Controllers are re-registered in
 * ActionMapping and the IoC context, while config, domain and service classes each have their own
 * reload step. The other callbacks are empty.
 */
package net.drasazo.monitor;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.File;

import net.drasazo.configs.Config;
import net.drasazo.configs.DbConfig;
import net.drasazo.controllers.Controller;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.db.pool.IDataSource;
import net.drasazo.domains.Domain;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.mapping.ActionMapping;
import net.drasazo.services.Service;

import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationObserver;

/**
 * 默认文件变更监听器
 */
public class DefaultFileAlteratinListener implements FileAlterationListener {

	@Override
	public void onStop(FileAlterationObserver observer) {
		
	}

	@Override
	public void onStart(FileAlterationObserver observer) {
		
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onFileDelete(File file) {
		System.out.println("类删除：" + file.getName());
		try {
			// Unlike create and change, deletion does not check the file extension before
			// resolving a class.
			Class clazz = loadFromFile(file);

			// 移除IOC注册信息
			ApplicationContext.remove(clazz);
			
			if (Controller.class.isAssignableFrom(clazz)) {
				ApplicationContext.get(ActionMapping.class).removeActions(clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onFileCreate(File file) {
		System.out.println("类创建：" + file.getName());
		if (file.getName().endsWith("class")) {
			try {
				Class clazz = loadFromFile(file);

				// 加载Controller
				if (Controller.class.isAssignableFrom(clazz)) {
					// A new controller goes through the same remove-then-load path as a changed
					// one, so it also gets registered in ApplicationContext.
					reloadController(clazz);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onFileChange(File file) {
		System.out.println("类修改：" + file.getName());
		if (file.getName().endsWith("class")) {
			try {
				// A class may match several of the checks below, and each matching reload runs
				// independently.
				Class clazz = loadFromFile(file);

				// 加载Controller
				if (Controller.class.isAssignableFrom(clazz)) {
					reloadController(clazz);
				}

				// 重新注册Config
				if (Config.class.isAssignableFrom(clazz)) {
					reloadConfig(clazz);
				}

				// 重新映射domain
				if (Domain.class.isAssignableFrom(clazz)) {
					OrmContext.reloadDomain(clazz.getSimpleName(), clazz);
				}

				// 重新注册service
				if (Service.class.isAssignableFrom(clazz)) {
					reloadService(clazz);
				}
				// Sets fastjson's global serializer and deserializer entries for the class to
				// null, so entries built for the previous class definition are not reused.
				SerializeConfig.getGlobalInstance().put(clazz, null);
				ParserConfig.getGlobalInstance().putDeserializer(clazz, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDirectoryDelete(File directory) {
		
	}

	@Override
	public void onDirectoryCreate(File directory) {
		
	}	

	@Override
	public void onDirectoryChange(File file) {
		
	}
	
	/**
	 * 重新加载Service
	 * @param clazz Service的类
	 */
	@SuppressWarnings("rawtypes")
	public void reloadService(Class clazz) {
		// Re-runs injection on the instance already registered for the class; no new instance is
		// created.
		ApplicationContext.inject(ApplicationContext.get(clazz));
	}

	/**
	 * 重新加载配置
	 * @param clazz 配置类
	 */
	@SuppressWarnings("rawtypes")
	public void reloadConfig(Class clazz) {
		// The pool from the current Config is stopped before the new config is instantiated,
		// registered and applied to DbConfig.
		IDataSource source = ApplicationContext.get(Config.class)
				.configDbPool();
		if (source != null) {
			source.stop();
		}

		try {
			Config config = (Config) clazz.newInstance();
			ApplicationContext.load(Config.class, config);
			config.configOrmBean();
			DbConfig dbConfig = ApplicationContext.get(DbConfig.class);
			dbConfig.loadConfig(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新加载Controller
	 * @param clazz Controller
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public void reloadController(Class clazz) throws Exception {
		ActionMapping actionMapping = ApplicationContext
				.get(ActionMapping.class);
		// Old routes are removed first, so the duplicate check in loadActions does not trip on the
		// class's own previous entries.
		actionMapping.removeActions(clazz);
		actionMapping.loadActions(clazz);
		ApplicationContext.load(clazz.newInstance());
	}

	/**
	 * 从class文件中加载类
	 * @param file class文件
	 * @return 类的Class对象
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public Class loadFromFile(File file) throws Exception {
		String path = file.getPath();
		// Takes the text after "classes" plus one separator (8 characters) up to the extension and
		// turns separators into dots, so ".../classes/net/a/B.class" becomes "net.a.B". The
		// separator is escaped because replaceAll takes a regex.
		path = path.substring(path.indexOf("classes") + 8,
				path.lastIndexOf(".")).replaceAll("\\" + File.separator, ".");
		return Class.forName(path);
	}

}
