/*
 * Loads plugin classes by name, keeps those assignable to Plugin, registers each instance in
 * ApplicationContext and sorts the list by priority. startPlugins and stopPlugins then walk that
 * sorted list, so loadPlugins must run first or they do nothing.
 */
package net.drasazo.plugins;

import java.util.ArrayList;
import java.util.List;

import net.drasazo.ioc.ActionContext;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.util.PriorityUtil;

/**
 * 插件管理器
 */
public class PluginManager {

	/**
	 * 所有已加载的插件
	 */
	private List<Plugin> plugins;
	
	/**
	 * 构造函数
	 */
	public PluginManager() {
		this.plugins = new ArrayList<Plugin>();
	}
	
	/**
	 * 加载插件
	 * @param paths 插件列表
	 */
	public void loadPlugins(List<String> paths) {
		Class clazz;
		try {
			for (String path : paths) {
				// Classes that are not Plugins are skipped silently.
				clazz = Class.forName(path);
				if (Plugin.class.isAssignableFrom(clazz)) {
					Plugin plugin = (Plugin) clazz.newInstance();
					ApplicationContext.load(plugin);
					plugins.add(plugin);
				}
			}
			
			// 按优先级排序
			plugins = PriorityUtil.sort(plugins);
		} catch (ClassNotFoundException e) {
			// Any failure ends loading with an unchecked exception, skipping the sort; plugins
			// added before it stay in the list.
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 启动插件
	 */
	public void startPlugins() {
		for (Plugin plugin : plugins) {
			// Each plugin runs in its own ActionContext, made with all-null arguments and
			// destroyed after the call.
			ActionContext.init(null, null, null, null);
			plugin.start();
			ActionContext.destory();
		}
	}
	
	/**
	 * 停止插件
	 */
	public void stopPlugins() {
		for (Plugin plugin : plugins) {
			// Stopping uses the same per-plugin context setup and teardown as starting.
			ActionContext.init(null, null, null, null);
			plugin.stop();
			ActionContext.destory();
		}
	}
}
