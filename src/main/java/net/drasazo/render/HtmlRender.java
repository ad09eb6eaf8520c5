/*
 * Writes the HTML_STRING value as a UTF-8 HTML response body.
 */
package net.drasazo.render;

/**
 * Html渲染器
 */
public class HtmlRender extends Render {

	public static final String HTML_STRING = "HTML_STRING";

	@Override
	public void render() {
		writeText("text/html;charset=UTF-8", getAttr(HTML_STRING));
	}
}
