package net.drasazo.render;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.util.SpringContextUtil;

public class RedirectRender extends Render {
    public static final String URL = "URL";

    @Override
    public void render() {
        HttpServletResponse response = SpringContextUtil.getResponse();
        try {
            // Throws NullPointerException when no URL attribute was set.
            response.sendRedirect(getAttr(URL).toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
