package app.util;

public class NumberFormatUtils {
    /**
     * 格式化数字：没有小数部分时只保留整数
     * <p>
     * 举例：
     * <li>2 --> 2
     * <li>2.0 --> 2
     */
    public static String formatNumber(double number) {
        int iNum = (int) number;
        double sub = number - iNum;
        // Only a nonzero fractional part keeps decimals: 2.0 gives "2", and 2.5 goes through
        // formatTwoDecimalUs.
        if (sub != 0d) {
            return StringHelper.formatTwoDecimalUs(number);
        } else {
            return String.valueOf(iNum);
        }
    }
}
