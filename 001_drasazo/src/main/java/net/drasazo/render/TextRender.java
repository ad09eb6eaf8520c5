package net.drasazo.render;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * 文本渲染器
 */
public class TextRender extends Render {

	public static final String TEXT_STRING = "TEXT_STRING";

	@Override
	public void render() {
		HttpServletResponse response = ActionContext.getContext().getResponse();
		response.setContentType("text/plain;charset=UTF-8");
		try {
			response.getWriter().write(String.valueOf((Object) getAttr(TEXT_STRING)));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
