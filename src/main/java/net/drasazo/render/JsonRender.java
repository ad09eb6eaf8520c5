/*
 * Sends the text stored under the JSON_STRING attribute as a UTF-8 JSON response.
 */
package net.drasazo.render;

/**
 * Json渲染器
 */
public class JsonRender extends Render {

	public static final String JSON_STRING = "JSON_STRING";

	@Override
	public void render() {
		writeText("application/json;charset=UTF-8", getAttr(JSON_STRING));
	}
}
