/*
 * Passes the attribute named by TEXT_STRING to writeText with a UTF-8 plain-text content type.
 */
package net.drasazo.render;

/**
 * 文本渲染器
 */
public class TextRender extends Render {

	public static final String TEXT_STRING = "TEXT_STRING";

	@Override
	public void render() {
		writeText("text/plain;charset=UTF-8", getAttr(TEXT_STRING));
	}
}
