package net.drasazo.render;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.util.CaptchaCodeUtil;
import net.drasazo.util.SpringContextUtil;

public class CaptchaRender extends Render {
    public final static String SESSION_CAPTCHACODE = "SESSION_CAPTCHACODE";
    public static final String WIDTH = "WIDTH";
    public static final String HEIGHT = "HEIGHT";
    public static final String COUNT = "COUNT";

    @Override
    public void render() {

        HttpServletResponse response = SpringContextUtil.getResponse();
        // Clears headers and buffered output already set, so only the image is sent. This fails if
        // the response is already committed.
        response.reset();
        Integer width = getAttr(WIDTH);
        Integer height = getAttr(HEIGHT);
        Integer count = getAttr(COUNT);
        // Defaults when unset: width 130, height 40, count 4.
        if (width == null) {
            width = 130;
        }
        if (height == null) {
            height = 40;
        }
        if (count == null) {
            count = 4;
        }
        CaptchaCodeUtil captchaCodeUtil = new CaptchaCodeUtil(width, height, count);
        response.setContentType("image/jpeg");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Cache-Control", "no-cache");
        response.setDateHeader("Expires", 0);

        // Stored before writing, so the code is in the session even if writing the image fails.
        SpringContextUtil.getSession().setAttribute(SESSION_CAPTCHACODE, captchaCodeUtil.getCode());

        try {
            captchaCodeUtil.write(response.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
