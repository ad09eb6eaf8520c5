package net.drasazo.render;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * 此类型的Render引导ActionContext去触发某一个Action
 */
public class ActionRender extends Render {

	public static final String ACTION = "ACTION";
	public static final String REDIRECT_TYPE = "REDIRECT_TYPE";//数据键
	public static final String REDIRECT_TYPE_REDIRECT = "REDIRECT_TYPE_REDIRECT";//数据值，表示这时跳转是以重定向的形式
	public static final String REDIRECT_TYPE_CHAIN = "REDIRECT_TYPE_CHAIN";//数据值，表示这时跳转是以链接的形式

	@Override
	public void render() {
		ActionContext context = ActionContext.getContext();

		HttpServletRequest request = context.getRequest();
		HttpServletResponse response = context.getResponse();

		// A missing REDIRECT_TYPE throws NullPointerException below, and a value other than the
		// two modes makes this render do nothing.
		String redirectMode = getAttr(REDIRECT_TYPE);

		String path = getAttr(ACTION);

		if (redirectMode.equals(REDIRECT_TYPE_REDIRECT)) {//重定向的方式
			if (!path.startsWith("/")) {//如果不是以/开头的路径，说明是相对当前路径的
				String currentPath = request.getServletPath();
				// The relative target is resolved against the servlet path minus the method name,
				// e.g. "/user/list" with method "list" and path "add" gives "/user/add". Only the
				// segment that is the method name goes: the last one, or the one before the URL
				// parameter.
				currentPath = currentPath.replaceFirst("^(.*/)" + Pattern.quote(context.getAction().getMethodName()) + "(?=(/[^/]*)?$)", "$1");
				if (currentPath.endsWith("//")) {
					currentPath = currentPath.substring(0, currentPath.length() - 1);
				}
				if (!currentPath.endsWith("/")) {
					currentPath += "/";
				}

				//存在URL参数时，去掉当前路径的最后一段
				if (ActionContext.getContext().getUrlParam(0) != null) {
					// With a URL parameter present, drop the trailing slash and then the last
					// segment, which holds that parameter.
					currentPath = currentPath.substring(0, currentPath.length() - 1);
					currentPath = currentPath.substring(0, currentPath.lastIndexOf("/"));
				}

				if (currentPath.endsWith("//")) {
					currentPath = currentPath.substring(0, currentPath.length() - 1);
				}
				path = currentPath + path;
			}
			// Any IOException from sendRedirect is only printed, so the caller cannot tell whether
			// the redirect was sent.
			try {
				// The context path is prepended because sendRedirect resolves a leading "/"
				// against the server root, not the web application.
				path = request.getContextPath() + path;
				response.sendRedirect(path);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		else if (redirectMode.equals(REDIRECT_TYPE_CHAIN)) {//链接的方式
			// Chain mode writes nothing to the response. It only names the next action for the
			// context to run.
			ActionContext.getContext().setNextAction(path);
		}
	}
}
