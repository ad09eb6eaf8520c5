/*
 * Base of all render types. Each instance keeps its parameters in its own string-keyed map, filled
 * through chained setAttr calls. A subclass's render() reads them back and writes the current
 * request's response. The static helpers build a subclass and set its keys in one call.
 */
package net.drasazo.render;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * Render是Action执行后可以自行选择不同类型的Render，每一种类型的Render都可以进行相对应的渲染操作 所有的Render的数据都封装在内部的一个HashMap中，每一个渲染器都有一组对应的 健值对数据
 */
public abstract class Render {

	/**
	 * Setting the same key again replaces the earlier value.
	 */
	private HashMap<String, Object> datas = new HashMap<String, Object>();

	/**
	 * 渲染，由各个具体的渲染器来定制渲染方式
	 */
	public abstract void render();

	/**
	 * 设置键对应的值
	 * 
	 * @param name 数据名称
	 * @param object 数据值
	 * 
	 * @return 这是一个链式操作
	 */
	public Render setAttr(String name, Object object) {
		datas.put(name, object);
		return this;
	}

	/**
	 * 获取键对应的值
	 * 
	 * @param name 键的名称
	 * 
	 * @return 对应的值
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAttr(String name) {
		// A missing key gives null. The cast is unchecked, so a wrong type fails with
		// ClassCastException where the caller assigns the result.
		return (T) datas.get(name);
	}

	/**
	 * 以contentType把文本写入当前请求的response
	 */
	protected void writeText(String contentType, Object text) {
		HttpServletResponse response = ActionContext.getContext().getResponse();
		response.setContentType(contentType);
		try {
			// String.valueOf writes a null text as the word "null".
			response.getWriter().write(String.valueOf(text));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * These key strings repeat the literals used in RenderFactory, so a change to one must be made
	 * in both.
	 */
	public static Render renderJson(String data) {
		return new JsonRender().setAttr("JSON_STRING", data);
	}

	public static Render renderHtml(String htmlText) {
		return new HtmlRender().setAttr("HTML_STRING", htmlText);
	}

	public static Render renderXml(String xmlText) {
		return new XmlRender().setAttr("XML_STRING", xmlText);
	}

	public static Render renderFile(String fileName, InputStream is) {
		return new FileRender().setAttr("FILE_NAME", fileName).setAttr("FILE_DATA_INPUTSTREAM", is);
	}

	public static Render renderImg(InputStream is) {
		return new ImgRender().setAttr("IMG_INPUTSTREAM", is);
	}

	/**
	 * Width and height are stored as given, including null.
	 */
	public static Render renderImg(InputStream is, Integer width, Integer height) {
		return new ImgRender().setAttr("IMG_INPUTSTREAM", is)
				.setAttr("IMG_WIDTH", width)
				.setAttr("IMG_HEIGHT", height);
	}

	public static Render renderActionRedirect(String url) {
		return new RedirectRender().setAttr(RedirectRender.URL, url);
	}

	public static Render renderText(String text) {
		return new TextRender().setAttr("TEXT_STRING", text);
	}

	public static Render renderError(String text) {
		return new ErrorRender().setAttr("ERROR_STRING", text);
	}
}
