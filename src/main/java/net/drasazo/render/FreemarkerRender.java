/*
 * Renders a FreeMarker template as the HTTP response. Each call builds a new configuration, copies
 * servlet-context, then session, then request attributes into one model map, so on a shared key
 * the request value wins over the session, and the session over the context. It then loads the
 * named template and writes its output to the response writer.
 */
package net.drasazo.render;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * Freemarker模板渲染器
 */
public class FreemarkerRender extends Render {

	public static final String TEMPLATE_NAME = "TEMPLATE_NAME";

	/**
	 * 渲染
	 */
	@Override
	public void render() {
		/**
		 * 设置配置
		 */
		Configuration cfg = new Configuration();
		//设置整数去掉,分割符
		cfg.setNumberFormat("0.##");
		//设置编码
		cfg.setDefaultEncoding("UTF-8");

		HttpServletRequest request = ActionContext.getContext().getRequest();
		cfg.setServletContextForTemplateLoading(request.getServletContext(), "/WEB-INF/ftls");

		Map<String, Object> root = new HashMap<String, Object>();

		//引入ServletContext中的所有Attribute
		Enumeration<String> attris = request.getServletContext().getAttributeNames();
		while (attris.hasMoreElements()) {
			String key = attris.nextElement();
			Object value = request.getServletContext().getAttribute(key);
			root.put(key, value);
		}

		//引入session中的所有属性
		attris = request.getSession().getAttributeNames();
		// request.getSession() creates a session when none exists, so rendering always leaves the
		// client with one.
		while (attris.hasMoreElements()) {
			String key = attris.nextElement();
			Object value = request.getSession().getAttribute(key);
			root.put(key, value);
		}

		//引入当前Request中保存的所有属性
		attris = request.getAttributeNames();
		while (attris.hasMoreElements()) {
			String key = attris.nextElement();
			Object value = request.getAttribute(key);
			root.put(key, value);
		}

		try {
			// The name gets ".ftl" under /WEB-INF/ftls, e.g. "user/list" loads
			// /WEB-INF/ftls/user/list.ftl. A missing name becomes "null.ftl".
			Template t = cfg.getTemplate(getAttr(TEMPLATE_NAME) + ".ftl", "UTF-8");

			HttpServletResponse response = ActionContext.getContext().getResponse();

			// The charset must be set before getWriter is called, or the writer does not use
			// UTF-8.
			response.setContentType("text/html;charset=" + "UTF-8");

			Writer out = response.getWriter();
			t.process(root, out);
		}
		catch (TemplateException e) {
			// Template and I/O failures are rethrown unchecked, so render() declares no
			// exceptions.
			throw new RuntimeException(e);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
