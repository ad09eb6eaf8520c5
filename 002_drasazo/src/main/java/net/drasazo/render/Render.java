package net.drasazo.render;

import java.io.InputStream;
import java.util.HashMap;

public abstract class Render {
    /**
     * Attributes belong to each instance; a repeated name replaces the earlier value.
     */
    private HashMap<String, Object> datas = new HashMap<>();

    public abstract void render();

    public Render setAttr(String name, Object object) {
        datas.put(name, object);
        return this;
    }

    /**
     * Unchecked cast: returns null when the name is absent, and a wrong type only fails where the
     * caller assigns the result.
     */
    public <T> T getAttr(String name) {
        return (T) datas.get(name);
    }

    /**
     * Each factory stores its data under the key the matching subclass reads. RenderFactory uses
     * the same keys, so change both together.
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
