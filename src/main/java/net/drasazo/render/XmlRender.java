/*
 * Passes the attribute named by XML_STRING to writeText with a UTF-8 text/xml content type.
 */
package net.drasazo.render;

/**
 * XML渲染器
 */
public class XmlRender extends Render {

	public static final String XML_STRING = "XML_STRING";

	@Override
	public void render() {
		writeText("text/xml;charset=UTF-8", getAttr(XML_STRING));
	}
}
