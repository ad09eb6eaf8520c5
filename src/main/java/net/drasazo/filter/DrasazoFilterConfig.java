/*
 * Registers the injected DrasazoFilter with the servlet container. This puts it in front of every
 * request handled by the application.
 */
package net.drasazo.filter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Scanning all of net.drasazo is what makes DrasazoFilter available for injection below.
 */
@ComponentScan(value = "net.drasazo")
@Configuration
public class DrasazoFilterConfig {
    @Autowired
    private DrasazoFilter drasazoFilter;

    @Bean
    public FilterRegistrationBean filterRegistrationBean() {
        // No order or name is set, so Spring Boot's defaults for filter registrations apply.
        FilterRegistrationBean bean = new FilterRegistrationBean();
        bean.setFilter(drasazoFilter);
        bean.addUrlPatterns("/*");
        return bean;
    }

}
