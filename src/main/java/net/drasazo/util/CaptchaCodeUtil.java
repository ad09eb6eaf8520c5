/*
 * Draws the whole captcha in the constructor: a white background, ten random lines, then count
 * random characters from CHARS in random colours. getCode returns the drawn text, and write
 * encodes the same image, so one instance serves one captcha.
 */
package net.drasazo.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * 验证码图片：随机字符加干扰线
 */
public class CaptchaCodeUtil {

	/**
	 * 去掉了易混淆的字符（0/O、1/I/l）
	 */
	private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";

	private final Random random = new Random();

	private String code;

	private BufferedImage image;

	public CaptchaCodeUtil(int width, int height, int count) {
		StringBuilder sb = new StringBuilder();
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		for (int i = 0; i < 10; i++) {
			g.setColor(randomColor());
			g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
		}
		// Splits the width into count+1 slots; width 100 with count 4 gives 20-pixel slots, and
		// the characters start at x = 10, 30, 50 and 70.
		int charWidth = width / (count + 1);
		// The font is two thirds of the height and the baseline is at three quarters; height 30
		// gives a 20-point font on baseline 22.
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height * 2 / 3));
		for (int i = 0; i < count; i++) {
			char c = CHARS.charAt(random.nextInt(CHARS.length()));
			sb.append(c);
			g.setColor(randomColor());
			g.drawString(String.valueOf(c), charWidth / 2 + i * charWidth, height * 3 / 4);
		}
		g.dispose();
		code = sb.toString();
	}

	private Color randomColor() {
		// Each channel stays below 180, keeping lines and text darker than the white background.
		return new Color(random.nextInt(180), random.nextInt(180), random.nextInt(180));
	}

	public String getCode() {
		return code;
	}

	/**
	 * 以jpeg写出图片
	 */
	public void write(OutputStream out) throws IOException {
		ImageIO.write(image, "jpeg", out);
	}
}
