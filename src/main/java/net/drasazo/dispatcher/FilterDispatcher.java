/*
 * Acts as the servlet entry filter. It gives each request to ProcessDispatcher and passes the
 * request down the chain only when no action handled it.
 */
package net.drasazo.dispatcher;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ApplicationContext;

/**
 * 框架主过滤器，由AppStarter注册：请求交给ProcessDispatcher处理，没有对应Action的请求交回容器
 */
public class FilterDispatcher implements Filter {

	private ProcessDispatcher processDispatcher;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		// Fetched from the framework's ApplicationContext when the filter starts, so doFilter
		// depends on init having run.
		processDispatcher = ApplicationContext.get(ProcessDispatcher.class);
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		// Sets UTF-8 only when the client declared no encoding. This must happen before any
		// parameter is read, or the request is decoded with the container default.
		if (request.getCharacterEncoding() == null) {
			request.setCharacterEncoding("UTF-8");
		}
		// process returns false when no action matches, and the request then goes on to the next
		// filter or a static resource.
		if (!processDispatcher.process(request, response)) {
			chain.doFilter(request, response);
		}
	}

	@Override
	public void destroy() {
	}
}
