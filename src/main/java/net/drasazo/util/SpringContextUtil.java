/*
 * Stores the Spring ApplicationContext in a static field when the container creates this
 * component, so static code can look up beans.
 */
package net.drasazo.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Spring 容器中的bean
 */
@Component
public class SpringContextUtil implements ApplicationContextAware {

	/**
	 * It stays null until Spring calls setApplicationContext, and a getBean call before then
	 * throws NullPointerException.
	 */
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		SpringContextUtil.applicationContext = applicationContext;
	}

	public static <T> T getBean(Class<T> clazz) {
		return applicationContext.getBean(clazz);
	}
}
