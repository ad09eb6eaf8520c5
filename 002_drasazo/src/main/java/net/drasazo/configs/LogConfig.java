package net.drasazo.configs;

import org.springframework.stereotype.Component;

/**
 * 日志配置类
 */
@Component
public class LogConfig {

	/**
	 * Static so that printServiceLog can be called without the bean. It is false until it is set.
	 */
	private static boolean serviceLog;

	public static boolean printServiceLog() {
		return serviceLog;
	}

	public void setServiceLog(boolean serviceLog) {
		LogConfig.serviceLog = serviceLog;
	}
	
	public void loadConfig(Config config) {
		LogConfig.serviceLog = config.configServiceLog();
	}
}
