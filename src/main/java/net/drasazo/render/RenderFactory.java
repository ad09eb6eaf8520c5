package net.drasazo.render;

import java.io.InputStream;

import org.springframework.stereotype.Component;

/**
 * Render工厂
 */
@Component
public class RenderFactory {

	/**
	 * 创建一个Jsp的渲染器
	 * 
	 * @param path Jsp的路径，不带.jsp时自动补上
	 * @param redirectMode true为重定向，否则为转发
	 * 
	 * @return 创建的渲染器
	 */
	public Render createJspRender(String path, boolean redirectMode) {
		// Any ".jsp" in the path counts, e.g. "index" becomes "index.jsp" but "a.jsp?x=1" is left
		// unchanged.
		if (!path.contains(".jsp")) {
			path += ".jsp";
		}
		// These keys are plain strings and must match the names the render reads. false selects
		// the forward mode.
		return new JspRender().setAttr("REDIRECT_PATH", path)
				.setAttr("REDIRECT_TYPE", redirectMode ? "REDIRECT_TYPE_REDIRECT" : "REDIRECT_TYPE_FORWARD");
	}

	/**
	 * 创建一个Json的渲染器
	 * 
	 * @param data json字符串
	 * 
	 * @return 创建的渲染器
	 */
	public Render createJsonRender(String data) {
		return new JsonRender().setAttr("JSON_STRING", data);
	}

	/**
	 * 创建一个Html的渲染器
	 * 
	 * @param htmlText Html字符串
	 * 
	 * @return 创建的渲染器
	 */
	public Render createHtmlRender(String htmlText) {
		return new HtmlRender().setAttr("HTML_STRING", htmlText);
	}

	/**
	 * 创建一个XML的渲染器
	 * 
	 * @param xmlText XML字符串
	 * 
	 * @return 创建的渲染器
	 */
	public Render createXmlRender(String xmlText) {
		return new XmlRender().setAttr("XML_STRING", xmlText);
	}

	/**
	 * 创建一个链接指定Action的Render
	 * 
	 * @param action Action路径（例如，/session/add/user）
	 * @param redirectMode false为链接的形式调转，否则为重定项的形式调转
	 * 
	 * @return 创建的渲染器
	 */
	public Render createActionRender(String action, boolean redirectMode) {
		// true sends an HTTP redirect through ActionRender. false chains to the action within the
		// same request.
		return new ActionRender().setAttr(ActionRender.ACTION, action)
				.setAttr(ActionRender.REDIRECT_TYPE, redirectMode ? ActionRender.REDIRECT_TYPE_REDIRECT : ActionRender.REDIRECT_TYPE_CHAIN);
	}

	/**
	 * 创建一个文件的Render
	 * 
	 * @param fileName 文件的名称
	 * @param is 文件的InputStream
	 * 
	 * @return 创建的渲染器
	 */
	public Render createFileRender(String fileName, InputStream is) {
		// The stream is stored as given. The factory neither reads nor closes it.
		return new FileRender().setAttr("FILE_NAME", fileName)
				.setAttr("FILE_DATA_INPUTSTREAM", is);
	}

	/**
	 * 创建一个图片的Render
	 * 
	 * @param is 图片的InputStream
	 * 
	 * @return 创建的渲染器
	 */
	public Render createImgRender(InputStream is) {
		return new ImgRender().setAttr("IMG_INPUTSTREAM", is);
	}

	/**
	 * 创建图片的Render，可以更改图片的大小
	 * 
	 * @param is 图片的InputStream
	 * @param width 新的图片宽度
	 * @param height 新的图片高度
	 * 
	 * @return 创建的渲染器
	 */
	public Render createImgRender(InputStream is, Integer width, Integer height) {
		// width and height may be null and are stored as such.
		return new ImgRender().setAttr("IMG_INPUTSTREAM", is)
				.setAttr("IMG_WIDTH", width)
				.setAttr("IMG_HEIGHT", height);
	}

	/**
	 * 创建一个Freemarker的Render
	 * 
	 * @param templateName 模板的名称（不带.ftl后缀）
	 * 
	 * @return 创建的渲染器
	 */
	public Render createFreemarkerRender(String templateName) {
		return new FreemarkerRender().setAttr(FreemarkerRender.TEMPLATE_NAME, templateName);
	}

	/**
	 * 创建一个Redirect（重定向）的Render
	 * 
	 * @param url 你重定向到的路径
	 * 
	 * @return 创建的渲染器
	 */
	public Render createRedirectRender(String url) {
		// The url is stored unchanged. RedirectRender adds no context path.
		return new RedirectRender().setAttr(RedirectRender.URL, url);
	}

	/**
	 * 创建一个文本的Render
	 * 
	 * @param text 文本的内容
	 * 
	 * @return 创建的渲染器
	 */
	public Render createTextRender(String text) {
		return new TextRender().setAttr("TEXT_STRING", text);
	}

	/**
	 * 创建一个Error的Render
	 * 
	 * @param text 错误的Message
	 * 
	 * @return 创建的渲染器
	 */
	public Render createErrorRender(String text) {
		return new ErrorRender().setAttr("ERROR_STRING", text);
	}
}
