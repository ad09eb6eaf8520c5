package net.drasazo.util.excel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.ss.usermodel.Font;

/**
 * 这个类主要用于设置Excel Sheet Data (生成的Excel Sheet)的字体样式的 你可以统一的来设置哪些属性映射到此类型的字段中对应得到属性.
 **/
public class SimpleHSSFFont implements Font{
	/**
	 * Each field stays null until its setter is called, and each getter then falls back to the
	 * wrapped HSSFFont, so values never set here leave the target font's values as they are. Those
	 * getters throw NullPointerException until setFont or copyPropertiesToStyle has set font.
	 */
	private HSSFFont font;
	private String fontName; // 字体
	private Short fontHeight;
	private Short fontHeightInPoints;
	private Boolean italic;// 斜体
	private Boolean strikeout;// 删除线
	private Short color;
	private Short boldweight;
	private Short typeOffset;
	private Byte underline;
	private Integer charSet;

	public void setFontName(String name) {
		this.fontName = name;
	}

	/**
	 * 字体高度.
	 * 
	 * @see #setFontHeightInPoints(short)
	 */
	public void setFontHeight(short height) {
		this.fontHeight = height;
	}

	/**
	 * 字体大小,更改height 和 fontheight
	 * 
	 * @see #setFontHeight
	 */
	public void setFontHeightInPoints(short height) {
		// Keeps both heights in step: 12 points gives a height of 240 twentieths of a point. Set
		// the size through this method, because the copy writes both fields.
		setFontHeight((short) (height * 20));
		this.fontHeightInPoints = height;
	}

	/**
	 * 是否斜体
	 * 
	 * @see true 斜体 / false 非斜体
	 **/
	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	/**
	 * 是否画出删除线
	 * 
	 * @see true 是 / false 否
	 **/
	public void setStrikeout(boolean strikeout) {
		this.strikeout = strikeout;
	}

	public void setColor(short color) {
		this.color = color;
	}

	/**
	 * 设置字体粗细
	 */
	public void setBoldweight(short boldweight) {
		this.boldweight = boldweight;
	}

	/**
	 * 字的位置偏移如上标,下标
	 */
	public void setTypeOffset(short offset) {
		this.typeOffset = offset;
	}

	/**
	 * 下划线类型
	 * 
	 * @see HSSFFont U_NONE , U_SINGLE , U_DOUBLE , U_SINGLE_ACCOUNTING, U_DOUBLE_ACCOUNTING
	 */
	public void setUnderline(byte underline) {
		this.underline = underline;
	}

	/**
	 * 字节编码
	 * 
	 * @see HSSFFont ANSI_CHARSET, DEFAULT_CHARSET, SYMBOL_CHARSET,
	 * 
	 */
	public void setCharSet(int charset) {
		this.charSet = charset;
	}

	/**
	 * 直接设置到当前的HSSFFont
	 */
	public void setCharSet(byte charset) {
		// This value is not stored in charSet and shows in getCharSet only while charSet is unset.
		// It needs font to have been set first by setFont or copyPropertiesToStyle.
		font.setCharSet(charset);
	}

	@Override
	public String toString() {
		return this.getClass().getName() + "{" + font + "}";
	}

	public HSSFFont getFont() {
		return font;
	}

	public void setFont(HSSFFont font) {
		this.font = font;
	}

	public String getFontName() {
		return fontName;
	}

	public short getFontHeight() {
		return fontHeight == null ? font.getFontHeight() : fontHeight;
	}

	public short getFontHeightInPoints() {
		return fontHeightInPoints == null ? font.getFontHeightInPoints() : fontHeightInPoints;
	}

	public boolean getItalic() {
		return italic == null ? font.getItalic() : italic;
	}

	public boolean getStrikeout() {
		return strikeout == null ? font.getStrikeout() : strikeout;
	}

	public short getColor() {
		return color == null ? font.getColor() : color;
	}

	public short getBoldweight() {
		return boldweight == null ? font.getBoldweight() : boldweight;
	}

	public short getTypeOffset() {
		return typeOffset == null ? font.getTypeOffset() : typeOffset;
	}

	public byte getUnderline() {
		return underline == null ? font.getUnderline() : underline;
	}

	public int getCharSet() {
		return charSet == null ? font.getCharSet() : charSet;
	}

	public short getIndex() {
		return font.getIndex();
	}

	/**
	 * @param font
	 */
	public void copyPropertiesToStyle(HSSFFont font) {
		// This is assigned first so that getters delegating to font, such as getIndex and getBold,
		// work during the copy.
		this.font = font;
		Method[] methods = font.getClass().getMethods();
		Object value;
		for (Method method : methods) {
			String methodName = method.getName();

			if (methodName.startsWith("set")) {
				String fieldName = methodName.substring(3);
				String getterName = "get" + fieldName;
				try {
					Method getter = this.getClass().getMethod(getterName);
					value = getter.invoke(this);
					if (value != null) {
						// A setter name may have overloads with different parameter types.
						// Choosing the overload that matches the boxed value keeps invoke from
						// failing with IllegalArgumentException on the wrong one.
						if (value instanceof Integer) {
							Method m = font.getClass().getMethod(methodName, int.class);
							if (m != null)
								method = m;
							method.invoke(font, value);
						} else if (value instanceof Byte) {
							Method m = font.getClass().getMethod(methodName, byte.class);
							if (m != null)
								method = m;
							method.invoke(font, value);
						} else {
							method.invoke(font, value);
						}
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/* 加粗属性 */
	public boolean getBold() {
		// Reads the wrapped font directly rather than a field here, and throws
		// NullPointerException before a font is set. setBold behaves the same way.
		return font.getBold();
	}

	public void setBold(boolean bold) {
		font.setBold(bold);
	}
}
