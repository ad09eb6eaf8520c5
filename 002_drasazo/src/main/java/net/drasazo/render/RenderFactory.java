package net.drasazo.render;

import java.io.InputStream;

import org.springframework.stereotype.Component;

/**
 * Injectable counterpart of Render's static factory methods. The keys must stay identical to
 * those, since each subclass reads fixed names.
 */
@Component
public class RenderFactory {
    public Render createJsonRender(String data) {
        return new JsonRender().setAttr("JSON_STRING", data);
    }

    public Render createHtmlRender(String htmlText) {
        return new HtmlRender().setAttr("HTML_STRING", htmlText);
    }

    public Render createXmlRender(String xmlText) {
        return new XmlRender().setAttr("XML_STRING", xmlText);
    }

    public Render createFileRender(String fileName, InputStream is) {
        return new FileRender().setAttr("FILE_NAME", fileName).setAttr("FILE_DATA_INPUTSTREAM", is);
    }

    public Render createImgRender(InputStream is) {
        return new ImgRender().setAttr("IMG_INPUTSTREAM", is);
    }

    /**
     * Width and height are stored as given, null included.
     */
    public Render createImgRender(InputStream is, Integer width, Integer height) {
        return new ImgRender().setAttr("IMG_INPUTSTREAM", is)
                .setAttr("IMG_WIDTH", width)
                .setAttr("IMG_HEIGHT", height);
    }

    /**
     * Uses RedirectRender.URL, the constant that RedirectRender reads.
     */
    public Render createRedirectRender(String url) {
        return new RedirectRender().setAttr(RedirectRender.URL, url);
    }

    public Render createTextRender(String text) {
        return new TextRender().setAttr("TEXT_STRING", text);
    }

    public Render createErrorRender(String text) {
        return new ErrorRender().setAttr("ERROR_STRING", text);
    }
}
