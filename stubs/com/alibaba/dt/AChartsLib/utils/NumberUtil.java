// Stand-in for a core class of the AChartsLib chart library (com.alibaba.dt.AChartsLib), whose
// decorators, data and strategies are in the tree but whose core is not.
package com.alibaba.dt.AChartsLib.utils;

/** Number texts for labels: plain (grouped, with fraction digits) and short (万 / 亿 units). */
public class NumberUtil {
    /** E.g. 1234.5 with 2 digits and grouping gives "1,234.5", or "1,234.50" when the digits are forced. */
    public static String formatToString(Number value, int maxFractionDigits, boolean groupSeparator,
                                        boolean forceFractionDigits) {
        if (value == null) {
            return "-";
        }
        return MathUtil.formatToString(String.valueOf(value), maxFractionDigits, groupSeparator,
                forceFractionDigits, false);
    }

    /** Large numbers in 万 (10^4) or 亿 (10^8): 123456 with 2 digits gives "12.35万". */
    public static String formatToStringShort(Number value, int maxFractionDigits, boolean groupSeparator) {
        if (value == null) {
            return "-";
        }
        double v = value.doubleValue();
        double abs = Math.abs(v);
        if (abs >= 1e8) {
            return formatToString(v / 1e8, maxFractionDigits, groupSeparator, false) + "亿";
        }
        if (abs >= 1e4) {
            return formatToString(v / 1e4, maxFractionDigits, groupSeparator, false) + "万";
        }
        return formatToString(v, maxFractionDigits, groupSeparator, false);
    }
}
