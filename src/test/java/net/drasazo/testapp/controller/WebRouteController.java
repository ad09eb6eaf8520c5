/*
 * Handlers for the routing rules: the default index, paths taken from method names, paths set by
 * @MethodUrl and @Url, positional parameters, a POST-only method, and a public method that returns
 * no Render. Each one answers with a fixed text, so a test can tell which handler a URL reached.
 */
package net.drasazo.testapp.controller;

import net.drasazo.annotation.HttpMethod;
import net.drasazo.annotation.MethodUrl;
import net.drasazo.annotation.Url;
import net.drasazo.controllers.Controller;
import net.drasazo.db.enums.Method;
import net.drasazo.render.Render;

/** Mapped at /webRoute by its name. */
public class WebRouteController extends Controller {

	public Render index() {
		return renderText("index");
	}

	public Render hello() {
		return renderText("hello");
	}

	@MethodUrl("/greet")
	public Render greeting() {
		return renderText("greet");
	}

	@Url("/whole/path")
	public Render whole() {
		return renderText("whole");
	}

	public Render show() {
		// Reads the first and second positional parameters of the path, giving the second one the
		// default -1.
		return renderText("show:" + getParamString(0) + "," + getParamInteger(1, -1));
	}

	@HttpMethod(Method.POST)
	public Render onlyPost() {
		return renderText("post");
	}

	/** Not a handler: it returns no Render. */
	public String plain() {
		return "plain";
	}
}
