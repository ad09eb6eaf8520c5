/*
 * Test controller with one handler per render method of Controller: JSON variants, html, text,
 * xml, error, file, image, captcha, FreeMarker, JSP, forwards, redirects, cookie and session. It
 * is reached under /webRender, as the path in chain shows. A few handlers cover edge cases: boom
 * throws instead of returning a Render, and ftlMissing catches a failed template render.
 */
package net.drasazo.testapp.controller;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.drasazo.bean.Pager;
import net.drasazo.bean.ServiceResult;
import net.drasazo.controllers.Controller;
import net.drasazo.render.Render;
import net.drasazo.testapp.domain.OrmItem;
import net.drasazo.util.FreemarkUtil;

/** One handler per render. */
public class WebRenderController extends Controller {

	public Render json() {
		return renderJsonData(Arrays.asList("a", "b"), new Pager(0, 2));
	}

	public Render jsonDomain() {
		return renderJsonData(new OrmItem(1, "n", 2));
	}

	public Render jsonFail() {
		return renderJsonFail("bad");
	}

	public Render jsonWith() {
		return renderJsonDataWith(new WebParamController.Point(), "result", "x");
	}

	public Render jsonWithout() {
		ServiceResult result = new ServiceResult(true, "r", "m");
		result.setWithoutParams(new String[] { "msg" });
		return renderJsonServiceResult(result);
	}

	public Render html() {
		return renderHtml("<b>hi</b>");
	}

	public Render text() {
		return renderText("text:" + getParamString("msg"));
	}

	public Render xml() {
		return renderXml("<a>1</a>");
	}

	public Render error() {
		return renderError("went wrong");
	}

	public Render boom() {
		// Returns no Render at all, so tests see what the framework does when a handler throws.
		throw new IllegalArgumentException("boom in handler");
	}

	public Render file() {
		// The file name has a space in it, so the response shows how such a name is sent.
		return renderFile("report 1.txt", new ByteArrayInputStream("file body".getBytes()));
	}

	public Render img() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Builds a blank 40x30 PNG in memory on each call. Without a w parameter the image goes
		// out as it is; with one, the overload taking a width and a height is used, and h is read
		// the same way.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
		Integer width = getParamInteger("w");
		return width == null ? renderImg(new ByteArrayInputStream(out.toByteArray()))
				: renderImg(new ByteArrayInputStream(out.toByteArray()), width, getParamInteger("h"));
	}

	public Render captcha() {
		return renderCaptcha(100, 30, 5);
	}

	/** Reads the code the captcha put into the session, then checks the given one. */
	public Render check() {
		// Precondition: captcha must have run earlier in the same session, or code is null and the
		// length() call below throws.
		String code = getFromSession("SESSION_CAPTCHACODE");
		// When the request has no code parameter, the session's own code is the one handed to
		// checkCaptcha.
		return renderText(code.length() + ":" + checkCaptcha(getParamString("code", code)));
	}

	public Render ftl() {
		setAttr("name", "attr");
		return renderFtl("hello");
	}

	public Render ftlMissing() {
		try {
			// Calling render() here makes a missing template fail inside the try, so the failure
			// is answered as the text "failed".
			renderFtl("missing").render();
			return renderText("rendered");
		} catch (RuntimeException e) {
			return renderText("failed");
		}
	}

	public Render ftlUtil() {
		// Renders the same template as ftl, but to a string through FreemarkUtil, outside the
		// controller's render path.
		return renderHtml(FreemarkUtil.render("hello", "name", "util"));
	}

	public Render jsp() {
		setAttr("name", "jsp");
		return renderJsp("/hello");
	}

	public Render jspRedirect() {
		return renderJspRedirect("/hello.jsp");
	}

	public Render chain() {
		// Forwards to this controller's text handler with msg=chained, so the reply reads
		// "text:chained".
		return renderAction("/webRender/text?msg=chained");
	}

	public Render actionRedirect() {
		return renderActionRedirect("text");
	}

	/** The method name is also part of the controller's path. */
	public Render web() {
		return renderActionRedirect("text");
	}

	public Render redirect() {
		return renderRedirect("http://example.org/x");
	}

	public Render cookie() {
		setCookie("k", "v1", 60);
		// Sets cookie k and echoes the incoming cookie in, so one request shows a cookie going out
		// and one coming in.
		return renderText("cookie:" + getCookieValue("in"));
	}

	public Render session() {
		Integer n = getFromSession("n");
		// The counter starts at 1 on a session's first call and adds one on each later call;
		// reading it back shows the stored value, so the third call returns n:3.
		putSession("n", n == null ? 1 : n + 1);
		return renderText("n:" + getFromSession("n"));
	}
}
