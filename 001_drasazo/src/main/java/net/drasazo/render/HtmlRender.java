package net.drasazo.render;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * Html渲染器
 */
public class HtmlRender extends Render {

	public static final String HTML_STRING = "HTML_STRING";

	@Override
	public void render() {
		HttpServletResponse response = ActionContext.getContext().getResponse();
		response.setContentType("text/html;charset=UTF-8");
		try {
			response.getWriter().write(String.valueOf((Object) getAttr(HTML_STRING)));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
