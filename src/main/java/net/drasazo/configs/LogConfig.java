/*
 * Keeps two static log flags that are written through instance methods and read through static
 * methods. Both stay false until loadConfig or a setter runs. Config's configStartLog defaults to
 * true.
 */
package net.drasazo.configs;

import org.springframework.stereotype.Component;

@Component
public class LogConfig {

	private static boolean serviceLog;
	
	private static boolean startupLog;
	
	//=====================================getter,setter区========================================//

	public static boolean printServiceLog() {
		return serviceLog;
	}

	public void setServiceLog(boolean serviceLog) {
		LogConfig.serviceLog = serviceLog;
	}

	public static boolean printStartupLog() {
		return startupLog;
	}

	public void setStartupLog(boolean startupLog) {
		LogConfig.startupLog = startupLog;
	}
	
	/**
	 * Copies both flags from Config into the static fields, replacing values set earlier by the
	 * setters.
	 */
	public void loadConfig(Config config){
		serviceLog = config.configServiceLog();
		startupLog = config.configStartLog();
	}

}
