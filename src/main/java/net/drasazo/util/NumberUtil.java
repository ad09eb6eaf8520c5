package net.drasazo.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Scanner;

/**
 * 数字转换工具类
 */
public class NumberUtil {
    /**
     * 四舍五入型
     */
    public static final int RINT = 1;
    /**
     * 砍掉型
     */
    public static final int FLOOR = 2;
    /**
     * 进位型
     */
    public static final int CEIL = 3;

    /**
     * 将Double对象型值转换为double
     * @param var Double对象型值
     * @return Double对象型值用double表示出，如果var为null，返回值则为0.0,不会返回null
     */
    public static double doubleValue(Double var) {
        return (var == null) ? 0.0 : var.doubleValue();
    }
    /**
     * 将Integer对象型值转换为int
     * @param var Integer对象型值
     * @return Integer对象型值用int表示出，如果var为null，返回值则为0,不会返回null
     */
    public static int intValue(Integer var) {
        return (var == null) ? 0 : var.intValue();
    }
    /**
     * 将Long对象型值转换为long
     * @param var Long对象型值
     * @return Long对象型值用long表示出，如果var为null，返回值则为0L,不会返回null
     */
    public static long longValue(Long var) {
        return (var == null) ? 0L : var.longValue();
    }
    /**
     * 将float或double数据格式化
     * @param d 包括小数的数据
     * @param type 有效值为RINT、FLOOR、CEIL
     * @param digit 保留的小数位
     * @return 格式化后的double数据
     */
    public static double format(double d, int type, int digit) {
        double dn = 0;
        // digit sets the scale: digit=2 gives dn=100, so format(3.14159, RINT, 2) =
        // rint(314.159)/100 = 3.14.
        if (digit > 0) {
            dn = Math.pow(10, digit);
        }else if(digit < 0){//负数递归
            dn = Math.pow(0.1, Math.abs(digit));
            // Math.pow(0.1, 2) is 0.010000000000000002, so dn is rounded to exactly |digit| places
            // first.
            dn = format(dn, RINT, Math.abs(digit));
        }else {
            dn = 1;
        }

        switch (type) {
            case RINT:
                // Math.rint rounds halves to even, not up: 0.125 with digit 2 gives rint(12.5)=12,
                // so the result is 0.12.
                return (Math.rint(d * dn)) / dn;
            case FLOOR:
                return (Math.floor(d * dn)) / dn;
            case CEIL:
                return (Math.ceil(d * dn)) / dn;
            // An unknown type returns d unchanged.
            default:
                return d;
        }
    }

    /**
     * 保留一位小数点，四舍五入
     */
    public static double format(double d) {
        // Halves go to even here too: 0.25 becomes rint(2.5)/10 = 0.2.
        return Math.rint(d * 10) / 10;
    }

    /**
     * 保留两位小数点，四舍五入
     */
    public static double format2(double d) {
        return Math.rint(d * 100) / 100;
    }

    /**
     * 保留四位小数点，四舍五入
     */
    public static double format4(double d) {
        return Math.rint(d * 10000) / 10000;
    }

    /**
     * 判断一个字符串是否是整型
     * @param str 要判断的字符串
     * @return 是真，不是假
     */
    public static boolean isInt(String str) {
        // Only the first whitespace-separated token is checked, so "12 abc" passes. Scanner parses
        // with the default locale, which can allow group separators. A null str throws.
        Scanner scanner = new Scanner(str);
        return scanner.hasNextInt();
    }

    /**
     * 判断一个字符串是否是Double型
     * @param str 要判断的字符串
     * @return 是真，不是假
     */
    public static boolean isDouble(String str) {
        Scanner scanner = new Scanner(str);
        return scanner.hasNextDouble();
    }

    /**
     * 判断一个字符串是否是float型
     * @param str 要判断的字符串
     * @return 是真，不是假
     */
    public static boolean isFloat(String str) {
        Scanner scanner = new Scanner(str);
        return scanner.hasNextFloat();
    }

    /**
     * 判断一个字符串是否是Long型
     * @param str 要判断的字符串
     * @return 是真，不是假
     */
    public static boolean isLong(String str) {
        Scanner scanner = new Scanner(str);
        return scanner.hasNextLong();
    }

    /**
     * 从一个字符串得到整形,不确保传入的字符串一定是数字，否则抛出运行时异常
     * @param str 要转换的字符串
     * @return 具体数字，如果传入null，将返回null，而不是0
     */
    public static Integer getInt(String str) {
        if(str == null)
            return null;
        Scanner scanner = new Scanner(str);
        // A non-integer token throws InputMismatchException, and an empty or blank string throws
        // NoSuchElementException.
        return scanner.nextInt();
    }

    /**
     * 从一个字符串得到Double值,不确保传入的字符串一定是数字，否则抛出运行时异常
     * @param str 要转换的字符串
     * @return 具体数字，如果传入null，将返回null，而不是0
     */
    public static Double getDouble(String str) {
        if(str == null)
            return null;

        Scanner scanner = new Scanner(str);
        return scanner.nextDouble();
    }

    /**
     * 从一个字符串得到float值,不确保传入的字符串一定是数字，否则抛出运行时异常
     * @param str 要转换的字符串
     * @return 具体数字，如果传入null，将返回null，而不是0
     */
    public static Float getFloat(String str) {
        if(str == null)
            return null;

        Scanner scanner = new Scanner(str);
        return scanner.nextFloat();
    }

    /**
     * 从一个字符串得到Long值,不确保传入的字符串一定是数字，否则抛出运行时异常
     * @param str 要转换的字符串
     * @return 具体数字，如果传入null，将返回null，而不是0
     */
    public static Long getLong(String str) {
        if(str == null)
            return null;
        Scanner scanner = new Scanner(str);
        return scanner.nextLong();
    }

    /**
     * 保留四位小数
     * @return 如果num为整数的话则直接显示整数，不会有小数点尾巴
     */
    public static String getFormat(Double num) {
        // "#.####" keeps up to four decimals and drops trailing zeros: 3.0 gives "3", 1.23456
        // gives "1.2346".
        DecimalFormat df = new DecimalFormat("#.####");
        return df.format(num);
    }

    /**
     * 千分位格式,如9,000,000
     */
    public static String getFormatWithDelimiter(Double num) {
        // Uses the default locale's separators and grouping.
        NumberFormat numfmt = NumberFormat.getInstance();
        return numfmt.format(num);
    }

    /**
     * 将数字代表的金额转为查看单据上对应的大写格式
     * @param num 将要被转换的数
     * @return 大写金额，以元结尾时补上整
     */
    public static String getUpperCaseString(Double num) {
        // Double.toString switches to exponent form from 10^7 up, so MoneyUtil receives text like
        // "1.0E7". A null num throws here.
        String result = MoneyUtil.toChinese(num.toString());
        if (result.endsWith("元")) {
            return result + "整";
        } else {
            return result;
        }
    }

}
