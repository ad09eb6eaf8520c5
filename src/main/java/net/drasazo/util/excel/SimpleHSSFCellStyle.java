/*
 * Holds optional cell-style overrides and writes them onto an Apache POI HSSFCellStyle by
 * reflection. Setters only record values in nullable fields. copyPropertiesToFont pushes the
 * attached SimpleHSSFFont into an HSSFFont and keeps that font. copyPropertiesToStyle then binds
 * the target style and copies each value that a matching getter here yields. Each getter returns
 * the recorded value, or the bound style's own value when none was set, so unset attributes are
 * written back unchanged; until a style is bound, those fallbacks throw NullPointerException.
 */
package net.drasazo.util.excel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Color;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * 这个类主要用于设置Excel Sheet Data (生成的Excel Sheet)的样式的 你可以统一的来设置哪些属性映射到此类型的字段中对应得到属性.
 * 默认的是先采用了当前的SimpleHSSFCellStyle得到的值,如果没有得到则采用style默认的
 **/
public final class SimpleHSSFCellStyle implements CellStyle {
	/**
	 * The style bound by copyPropertiesToStyle. Every fallback getter and every delegating method
	 * reads it, so it must be set before any of them is called.
	 */
	private HSSFCellStyle style;
	private HSSFFont font;
	private HSSFWorkbook workbook;
	/**
	 * Override fields use wrapper types so that null means never set; a primitive could not tell
	 * an explicit false or zero apart from no value at all.
	 */
	private Boolean hidden;// 不显示
	private Boolean locked;// 是否锁定
	private Short alignment;
	private Short verticalAlignment;
	private Short rotation;
	private Short indention;
	private Short borderLeft;
	private Short borderRight;
	private Short borderTop;
	private Short borderBottom;
	private Short leftBorderColor;
	private Short rightBorderColor;
	private Short topBorderColor;
	private Short bottomBorderColor;
	private Short fillPattern;
	private Short fillBackgroundColor;
	private Short fillForegroundColor;
	private String userStyleName;
	private Boolean wrapText;
	private Short dataFormat;
	/**
	 * Font overrides, applied only through copyPropertiesToFont. It is separate from font, which
	 * holds the HSSFFont those overrides were copied into.
	 */
	private SimpleHSSFFont simpleHSSFFont;

	/**
	 * Casts to SimpleHSSFFont, so passing any other Font implementation throws ClassCastException.
	 */
	public void setFont(Font font) {
		setFont((SimpleHSSFFont) font);
	}

	public void setFont(SimpleHSSFFont font) {
		this.simpleHSSFFont = font;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setAlignment(short align) {
		this.alignment = align;
	}

	public void setWrapText(boolean wrapped) {
		this.wrapText = wrapped;
	}

	public void setVerticalAlignment(short align) {
		this.verticalAlignment = align;
	}

	public void setRotation(short rotation) {
		this.rotation = rotation;
	}

	public void setIndention(short indent) {
		this.indention = indent;
	}

	public void setBorderLeft(short border) {
		this.borderLeft = border;
	}

	public void setBorderRight(short border) {
		this.borderRight = border;
	}

	public void setBorderTop(short border) {
		this.borderTop = border;
	}

	public void setBorderBottom(short border) {
		this.borderBottom = border;
	}

	/**
	 * Arguments run top, bottom, left, right, and each is recorded through its single-side setter.
	 */
	public void setBorder(short borderTop, short borderBottom, short borderLeft, short borderRight) {
		setBorderTop(borderTop);
		setBorderBottom(borderBottom);
		setBorderLeft(borderLeft);
		setBorderRight(borderRight);
	}

	public void setLeftBorderColor(short color) {
		this.leftBorderColor = color;
	}

	public void setRightBorderColor(short color) {
		this.rightBorderColor = color;
	}

	public void setTopBorderColor(short color) {
		this.topBorderColor = color;
	}

	public void setBottomBorderColor(short color) {
		this.bottomBorderColor = color;
	}

	public void setBorderColor(short topBorderColor, short bottomBorderColor, short leftBorderColor, short rightBorderColor) {
		setTopBorderColor(topBorderColor);
		setBottomBorderColor(bottomBorderColor);
		setLeftBorderColor(leftBorderColor);
		setRightBorderColor(rightBorderColor);
	}

	public void setFillPattern(short fp) {
		this.fillPattern = fp;
	}

	public void setFillBackgroundColor(short bg) {
		this.fillBackgroundColor = bg;
	}

	public void setFillForegroundColor(short fg) {
		this.fillForegroundColor = fg;
	}

	public void setUserStyleName(String styleName) {
		this.userStyleName = styleName;
	}

	public HSSFCellStyle getStyle() {
		return style;
	}

	/** The workbook that style was made in, so that one style serves every cell of that workbook. */
	public HSSFWorkbook getWorkbook() {
		return workbook;
	}

	public void setWorkbook(HSSFWorkbook workbook) {
		this.workbook = workbook;
	}

	/**
	 * For each public setter of the target, such as setAlignment(short), the name without "set"
	 * gives a getter name here, getAlignment. The getter's result is passed to the setter unless
	 * it is null. A setter with no matching getter raises NoSuchMethodException, which is printed
	 * and skipped so the loop goes on.
	 */
	public void copyPropertiesToStyle(HSSFCellStyle style) {
		// Bound before the loop because the getters invoked below fall back to this style for
		// unset fields.
		this.style = style;
		Method[] methods = style.getClass().getMethods();
		for (Method method : methods) {
			String methodName = method.getName();
			if (methodName.startsWith("set")) {
				String fieldName = methodName.substring(3);
				Class<?>[] params = method.getParameterTypes();
				// Enum overloads map to a getter with an Enum suffix. setBorderLeft(BorderStyle)
				// reads getBorderLeftEnum, while setBorderLeft(short) reads getBorderLeft, so the
				// two overloads of one property find distinct getters.
				if (params[0].isEnum()) {
					// 如果是枚举
					fieldName += "Enum";
				}
				String getterName = "get" + fieldName;
				try {
					Method getter = this.getClass().getMethod(getterName);
					Object value = getter.invoke(this);
					// Getters that return primitives are boxed and never null, so those setters
					// always run. Only object-typed getters, such as getUserStyleName, getFont or
					// the Enum getters, can skip the call. getFont returns null unless
					// copyPropertiesToFont ran earlier, so call that first for the font to reach
					// the style.
					if (value != null) {
						method.invoke(style, value);
					}
				} catch (SecurityException e) {
					// Failures are only printed; one failing property does not stop the rest from
					// being copied.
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

	/**
	 * Does nothing when no SimpleHSSFFont is attached, and font then keeps its previous value.
	 */
	public void copyPropertiesToFont(HSSFFont font) {
		if (simpleHSSFFont != null) {
			simpleHSSFFont.copyPropertiesToStyle(font);
			// Stored after copying so that getFont, which copyPropertiesToStyle reads for the
			// style's setFont setter, hands this font to the style.
			this.font = font;
		}
	}

	/**
	 * Example: after setHidden(true) this returns true whatever the bound style holds; without
	 * that call it returns the style's own hidden flag.
	 */
	public boolean getHidden() {
		return hidden == null ? style.getHidden() : hidden;
	}

	public boolean getLocked() {
		return locked == null ? style.getLocked() : locked;
	}

	public short getAlignment() {
		return alignment == null ? style.getAlignment() : alignment;
	}

	public short getVerticalAlignment() {
		return verticalAlignment == null ? style.getVerticalAlignment() : verticalAlignment;
	}

	public short getRotation() {
		return rotation == null ? style.getRotation() : rotation;
	}

	public short getIndention() {
		return indention == null ? style.getIndention() : indention;
	}

	public short getBorderLeft() {
		return borderLeft == null ? style.getBorderLeft() : borderLeft;
	}

	public short getBorderRight() {
		return borderRight == null ? style.getBorderRight() : borderRight;
	}

	public short getBorderTop() {
		return borderTop == null ? style.getBorderTop() : borderTop;
	}

	public short getBorderBottom() {
		return borderBottom == null ? style.getBorderBottom() : borderBottom;
	}

	public short getLeftBorderColor() {
		return leftBorderColor == null ? style.getLeftBorderColor() : leftBorderColor;
	}

	public short getRightBorderColor() {
		return rightBorderColor == null ? style.getRightBorderColor() : rightBorderColor;
	}

	public short getTopBorderColor() {
		return topBorderColor == null ? style.getTopBorderColor() : topBorderColor;
	}

	public short getBottomBorderColor() {
		return bottomBorderColor == null ? style.getBottomBorderColor() : bottomBorderColor;
	}

	public short getFillPattern() {
		return fillPattern == null ? style.getFillPattern() : fillPattern;
	}

	public short getFillBackgroundColor() {
		return fillBackgroundColor == null ? style.getFillBackgroundColor() : fillBackgroundColor;
	}

	public short getFillForegroundColor() {
		return fillForegroundColor == null ? style.getFillForegroundColor() : fillForegroundColor;
	}

	public String getUserStyleName() {
		return userStyleName == null ? style.getUserStyleName() : userStyleName;
	}

	/** 是否自动换行 **/
	public boolean getWrapText() {
		return wrapText == null ? style.getWrapText() : wrapText;
	}

	public short getDataFormat() {
		return dataFormat == null ? style.getDataFormat() : dataFormat;
	}

	public void setDataFormat(short dataFormat) {
		this.dataFormat = dataFormat;
	}

	/**
	 * Delegates straight to the bound style and changes no override field here, so values recorded
	 * earlier still win in the getters.
	 */
	public void cloneStyleFrom(CellStyle source) {
		style.cloneStyleFrom(source);
	}

	public String getDataFormatString() {
		return style.getDataFormatString();
	}

	public Color getFillBackgroundColorColor() {
		return style.getFillBackgroundColorColor();
	}

	public Color getFillForegroundColorColor() {
		return style.getFillForegroundColorColor();
	}

	public short getFontIndex() {
		return style.getFontIndex();
	}

	/**
	 * Returns the HSSFFont filled by copyPropertiesToFont, or null before that. The SimpleHSSFFont
	 * overrides are read with getSimpleHSSFFont instead.
	 */
	public HSSFFont getFont() {
		return font;
	}

	public short getIndex() {
		return style.getIndex();
	}

	public SimpleHSSFFont getSimpleHSSFFont() {
		return simpleHSSFFont;
	}

	/** 用于设置文字样式的 **/
	public void setSimpleHSSFFont(SimpleHSSFFont simpleHSSFFont) {
		this.simpleHSSFFont = simpleHSSFFont;
	}

	/** 0或不设置为默认的,1为标题,2为栏目名称,3为数据内容 **/
	public static final int STYLE_MODEL_NONE = 0;
	public static final int STYLE_MODEL_TITLE = 1;
	public static final int STYLE_MODEL_HEADER = 2;
	public static final int STYLE_MODEL_DATACONTENT = 3;

	/**
	 * The value is only stored and returned; nothing in this class reads it.
	 */
	public int getStytleModel() {
		return stytleModel;
	}

	public void setStytleModel(int stytleModel) {
		this.stytleModel = stytleModel;
	}

	private int stytleModel = 0;
	/**
	 * More overrides under the same rule that null means unset. The Enum fields sit beside the
	 * short fields and are read by the Enum getters, so one property can carry both forms.
	 */
	private Boolean quotePrefix;
	private HorizontalAlignment horizontalAlignment;
	private VerticalAlignment vAlignment;
	private BorderStyle borderLeftEnum;
	private BorderStyle borderRightEnum;
	private BorderStyle borderTopEnum;
	private BorderStyle borderBottomEnum;
	private FillPatternType fp;
	private Boolean shrinkToFit;
	private Short readingOrder;

	public void setQuotePrefixed(boolean quotePrefix) {
		this.quotePrefix = quotePrefix;
	}

	public boolean getQuotePrefixed() {
		return quotePrefix == null ? style.getQuotePrefixed() : quotePrefix;
	}

	public void setAlignment(HorizontalAlignment align) {
		this.horizontalAlignment = align;
	}

	/**
	 * Follows the same fallback as the short getter but reads the enum field, so
	 * setAlignment(HorizontalAlignment) shows here and not in getAlignment.
	 */
	public HorizontalAlignment getAlignmentEnum() {
		return this.horizontalAlignment == null ? style.getAlignmentEnum() : horizontalAlignment;
	}

	public void setVerticalAlignment(VerticalAlignment align) {
		this.vAlignment = align;
	}

	public VerticalAlignment getVerticalAlignmentEnum() {
		return this.vAlignment == null ? style.getVerticalAlignmentEnum() : vAlignment;
	}

	public void setBorderLeft(BorderStyle border) {
		this.borderLeftEnum = border;
	}

	public BorderStyle getBorderLeftEnum() {
		return this.borderLeftEnum == null ? style.getBorderLeftEnum() : borderLeftEnum;
	}

	public void setBorderRight(BorderStyle border) {
		this.borderRightEnum = border;
	}

	public BorderStyle getBorderRightEnum() {
		return this.borderRightEnum == null ? style.getBorderRightEnum() : borderRightEnum;
	}

	public void setBorderTop(BorderStyle border) {
		this.borderTopEnum = border;
	}

	public BorderStyle getBorderTopEnum() {
		return this.borderTopEnum == null ? style.getBorderTopEnum() : borderTopEnum;
	}

	public void setBorderBottom(BorderStyle border) {
		this.borderBottomEnum = border;
	}

	public BorderStyle getBorderBottomEnum() {
		return this.borderBottomEnum == null ? style.getBorderBottomEnum() : borderBottomEnum;
	}

	public void setFillPattern(FillPatternType fp) {
		this.fp = fp;
	}

	public FillPatternType getFillPatternEnum() {
		return this.fp == null ? style.getFillPatternEnum() : fp;
	}

	public void setShrinkToFit(boolean shrinkToFit) {
		this.shrinkToFit = shrinkToFit;
	}

	public boolean getShrinkToFit() {
		return this.shrinkToFit == null ? style.getShrinkToFit() : shrinkToFit;
	}

	public void setReadingOrder(short order) {
		this.readingOrder = order;
	}

	/**
	 * Falls back to the bound style like the others, so it also throws NullPointerException before
	 * any style is bound.
	 */
	public short getReadingOrder() {
		return this.readingOrder == null ? style.getReadingOrder() : readingOrder;
	}
}
