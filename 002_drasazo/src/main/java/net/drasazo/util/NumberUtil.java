package net.drasazo.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Scanner;

public class NumberUtil {

    public static final int RINT  = 1;
    public static final int FLOOR = 2;
    public static final int CEIL  = 3;

    /**
     * digital is the number of decimals kept; a negative value rounds to tens, hundreds and so on.
     * An unknown type returns d unchanged.
     */
    public static double format(double d, int type, int digital) {
        double pow = 0;
        if (digital > 0) {
            pow = Math.pow(10, digital);
        } else if (digital < 0) {
            pow = Math.pow(0.1, Math.abs(digital));
            // 0.1^2 evaluates to 0.010000000000000002, so the factor is rounded first. With
            // digital=-2, 1234 gives rint(12.34)/0.01 = 1200.
            pow = format(pow, RINT, Math.abs(digital));
        } else {
            pow = 1;
        }
        switch (type) {
            case RINT:
                // rint rounds half to even: 0.125 at 2 digits gives 12.5, then 12, then 0.12.
                return Math.rint(d * pow) / pow;
            case FLOOR:
                return Math.floor(d * pow) / pow;
            case CEIL:
                return Math.ceil(d * pow) / pow;
            default:
                return d;
        }
    }

    public static double format(double d) {
        return Math.rint(d * 10) / 10d;
    }

    public static double format2(double d) {
        return Math.rint(d * 100) / 100d;
    }

    public static double format4(double d) {
        return Math.rint(d * 10000) / 10000d;
    }

    public static boolean isInt(String str){
    	// Only the first token is tested, in the default locale's number format, so "12 abc"
    	// counts as an int.
    	Scanner scan = new Scanner(str);
    	return scan.hasNextInt();
    }

	public static boolean isDouble(String str){
    	Scanner scan = new Scanner(str);
    	return scan.hasNextDouble();
    }

	public static boolean isFloat(String str){
    	Scanner scan = new Scanner(str);
    	return scan.hasNextFloat();
    }

	public static boolean isLong(String str){
    	Scanner scan = new Scanner(str);
    	return scan.hasNextLong();
    }

    public static Integer getInt(String str){
        if (str == null)return null;
        Scanner scan = new Scanner(str);
        // Only null maps to null. A blank string throws NoSuchElementException, and a first token
        // that is not an int throws InputMismatchException.
        return scan.nextInt();
    }

	public static Double getDouble(String str){
        if (str == null)return null;
        Scanner scan = new Scanner(str);
        return scan.nextDouble();
    }

	public static Float getFloat(String str){
        if (str == null)return null;
        Scanner scan = new Scanner(str);
        return scan.nextFloat();
    }

	public static Long getLong(String str){
        if (str == null)return null;
        Scanner scan = new Scanner(str);
        return scan.nextLong();
    }

	public static String getFormat(Double d) {
		// Keeps up to four decimals, drops trailing zeros and rounds half-even, so 2.0 gives "2".
		DecimalFormat df = new DecimalFormat("#.####");
		return df.format(d);
	}

	public static String getFormatWithDelimiter(Double d) {
		NumberFormat numfmt = NumberFormat.getInstance();
		String result = numfmt.format(d);
		return result;
	}
	
	public static String getUpperCaseString(Double d){
	    // d must not be null.
	    String result =  MoneyUtil.toChinese(d.toString());
	    if(result.endsWith("元"))result = result + "整";
	    return result;
	}
}
