package net.drasazo.render;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * XML渲染器
 */
public class XmlRender extends Render {

	public static final String XML_STRING = "XML_STRING";

	@Override
	public void render() {
		HttpServletResponse response = ActionContext.getContext().getResponse();
		response.setContentType("text/xml;charset=UTF-8");
		try {
			response.getWriter().write(String.valueOf((Object) getAttr(XML_STRING)));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
