/*
 * Renders a captcha image for the current request. Width, height and character count come from the
 * render's attributes, with defaults when unset. The generated code is stored in the session under
 * SESSION_CAPTCHACODE, and the image is streamed as JPEG with caching disabled.
 */
package net.drasazo.render;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;
import net.drasazo.util.CaptchaCodeUtil;

/**
 * 验证码Render
 */
public class CaptchaRender extends Render {

	public static final String SESSION_CAPTCHACODE = "SESSION_CAPTCHACODE";
	public static final String WIDTH = "WIDTH";
	public static final String HEIGHT = "HEIGHT";
	public static final String COUNT = "COUNT";

	/**
	 * 渲染
	 */
	@Override
	public void render() {
		ActionContext actionContext = ActionContext.getContext();
		HttpServletResponse response = actionContext.getResponse();

		// Clears any headers and buffered body already set, so only the image goes out; the
		// servlet API throws IllegalStateException if the response is already committed.
		response.reset();

		Integer width = getAttr(WIDTH);
		Integer height = getAttr(HEIGHT);
		Integer count = getAttr(COUNT);

		// With no attributes set, the image is 130 by 40 with 4 characters.
		if (width == null) {
			width = 130;
		}
		if (height == null) {
			height = 40;
		}
		if (count == null) {
			count = 4;
		}

		CaptchaCodeUtil captchaCodeUtil = new CaptchaCodeUtil(width, height, count);

		//告诉浏览器输出内容为图片
		response.setContentType("image/jpeg");

		//禁止响应内容的缓存
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Cache-Control", "no-cache");

		response.setDateHeader("Expires", 0);

		// The code is put in the session before the image bytes are written.
		ActionContext.getContext().getSession().setAttribute(SESSION_CAPTCHACODE, captchaCodeUtil.getCode());
		try {
			captchaCodeUtil.write(response.getOutputStream());
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
