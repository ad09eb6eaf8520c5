package net.drasazo.plugins;

/**
 * 插件
 */
public interface Plugin {

	/**
	 * 启动插件
	 */
	public void start();
	
	/**
	 * 停止插件
	 */
	public void stop();
}
