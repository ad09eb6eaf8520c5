/*
 * Spells a decimal amount in Chinese financial numerals. toChinese rounds to cents, writes a sign,
 * then yuan, jiao and fen. appendInteger reads the integer part in four-digit groups and uses
 * groupValue to decide whether a group marker is written.
 */
package net.drasazo.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额工具类
 */
public class MoneyUtil {

	private static final char[] DIGITS = { '零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖' };
	private static final String[] UNITS = { "", "拾", "佰", "仟" };

	/**
	 * 将金额转为中文大写，如 1010.05 为 壹仟零壹拾元零伍分；四舍五入到分，不补“整”
	 * @param amount 金额的字符串表示，可为科学计数法(如 1.0E7)
	 * @return 中文大写金额
	 */
	public static String toChinese(String amount) {
		// Rounding happens before the split, so "2.345" becomes 2.35 and reads 贰元叁角伍分.
		BigDecimal value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
		StringBuilder result = new StringBuilder();
		if (value.signum() < 0) {
			result.append('负');
			value = value.negate();
		}
		String integer = value.toBigInteger().toString();
		// The fraction times 100 gives cents, e.g. 1010.05 minus 1010 leaves 0.05, which gives 5.
		int cents = value.subtract(new BigDecimal(integer)).movePointRight(2).intValue();
		int jiao = cents / 10;
		int fen = cents % 10;
		boolean hasInteger = !"0".equals(integer);
		if (hasInteger) {
			appendInteger(result, integer);
			result.append('元');
		} else if (cents == 0) {
			result.append("零元");
		}
		if (jiao != 0) {
			result.append(DIGITS[jiao]).append('角');
		} else if (fen != 0 && hasInteger) {
			result.append('零');
		}
		if (fen != 0) {
			result.append(DIGITS[fen]).append('分');
		}
		return result.toString();
	}

	/**
	 * 整数部分按四位一组(万、亿)读出，连续的零只读一个，组尾的零不读
	 */
	private static void appendInteger(StringBuilder result, String integer) {
		int length = integer.length();
		boolean pendingZero = false;
		for (int i = 0; i < length; i++) {
			int position = length - 1 - i;
			int digit = integer.charAt(i) - '0';
			if (digit == 0) {
				// Zeros are only remembered, so a run of zeros yields one 零, written only before
				// the next nonzero digit.
				pendingZero = result.length() > 0;
			} else {
				if (pendingZero) {
					result.append('零');
					pendingZero = false;
				}
				result.append(DIGITS[digit]).append(UNITS[position % 4]);
			}
			int group = position / 4;
			if (position % 4 == 0 && group > 0) {
				// Odd groups take 万 only if nonzero, so 100000000 reads 壹亿, not 壹亿万.
				if (group % 2 == 1 && groupValue(integer, group) != 0) {
					result.append('万');
				} else if (group % 2 == 0 && (groupValue(integer, group) != 0 || groupValue(integer, group + 1) != 0)) {
					// Group 4 appends 亿 twice, so 10^16 reads 壹亿亿.
					for (int j = 0; j < group / 2; j++) {
						result.append('亿');
					}
				}
			}
		}
	}

	/**
	 * 第group组(自右向左，从0起)四位数字的值，超出长度为0
	 */
	private static int groupValue(String integer, int group) {
		// For "123456789" and group 1, end is 5, so the group is "2345".
		int end = integer.length() - group * 4;
		if (end <= 0) {
			return 0;
		}
		return Integer.parseInt(integer.substring(Math.max(0, end - 4), end));
	}
}
