/*
 * Each filtered request gets an ActionContext holding its request and response for the whole
 * chain, and any connection left open is closed when the chain returns. init must run before the
 * first request because it loads the framework configuration.
 */
package net.drasazo.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.drasazo.db.pool.ConnectionMgr;
import net.drasazo.ioc.ActionContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring Boot 下的入口过滤器: 启动时加载配置, 每个请求绑定ActionContext, 请求结束后关闭连接
 */
@Component
public class DrasazoFilter implements Filter {
    @Autowired
    private ConfigScanner configScanner;
    @Autowired
    private ConnectionMgr connectionMgr;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // Runs once when the container starts the filter, so config, listeners and ORM domains are
        // loaded before any doFilter call.
        configScanner.scan();
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // The casts accept only HTTP requests and responses; anything else throws
        // ClassCastException before a context is bound.
        ActionContext.init(null, (HttpServletRequest) request, null, (HttpServletResponse) response);
        try {
            chain.doFilter(request, response);
        } finally {
            // Closes a connection that no outermost service call closed.
            connectionMgr.closeConnection();
            // Inside finally, so the context is cleared even when the chain throws.
            ActionContext.destory();
        }
    }

    @Override
    public void destroy() {
    }

}
