package net.drasazo.render;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * Json渲染器
 */
public class JsonRender extends Render {

	public static final String JSON_STRING = "JSON_STRING";

	@Override
	public void render() {
		HttpServletResponse response = ActionContext.getContext().getResponse();
		response.setContentType("application/json;charset=UTF-8");
		try {
			response.getWriter().write(String.valueOf((Object) getAttr(JSON_STRING)));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
