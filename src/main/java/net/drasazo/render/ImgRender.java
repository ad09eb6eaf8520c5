/*
 * Decodes an image from a stored stream, redraws it at the requested size with bilinear scaling
 * and sends it as JPEG, closing the source stream afterwards.
 */
package net.drasazo.render;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * 图片渲染器，以jpeg输出；给出宽或高时按新的大小输出（未给出的一边保持原值）
 */
public class ImgRender extends Render {

	public static final String IMG_INPUTSTREAM = "IMG_INPUTSTREAM";
	public static final String IMG_WIDTH = "IMG_WIDTH";
	public static final String IMG_HEIGHT = "IMG_HEIGHT";

	@Override
	public void render() {
		HttpServletResponse response = ActionContext.getContext().getResponse();
		Integer width = getAttr(IMG_WIDTH);
		Integer height = getAttr(IMG_HEIGHT);
		try (InputStream is = getAttr(IMG_INPUTSTREAM)) {
			BufferedImage source = ImageIO.read(is);
			// Aspect ratio is not kept: an 800x600 source given only width 200 comes out 200x600.
			int w = width == null ? source.getWidth() : width;
			int h = height == null ? source.getHeight() : height;
			// TYPE_INT_RGB has no alpha, so transparent source pixels stay black in the output.
			BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(source, 0, 0, w, h, null);
			g.dispose();
			// The content type is set only after decoding and scaling have succeeded.
			response.setContentType("image/jpeg");
			ImageIO.write(image, "jpeg", response.getOutputStream());
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
