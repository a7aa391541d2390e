/*
 * Chooses colors, size and display text for a count label. For colors, the string's length maps to
 * a level from 0 to 6. getText turns a numeric string into a short count, a percentage in rate
 * mode, or fixed fallback text when the string is not a number. It abbreviates with 万 for Chinese
 * locales and k otherwise. The locale check reads the first entry of the default LocaleList on API
 * 24 and above, and Locale.getDefault below that.
 */
package com.taobao.databoard.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.LocaleList;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.quanoto.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class SpmTextUtils {
    static {
        ReportUtil.addClassCallTime(75299736);
    }

    /**
     * Shared one-decimal pattern for abbreviated counts and rates; for example, 1.25 formats as
     * "1.2" under DecimalFormat's default HALF_EVEN rounding.
     */
    private static DecimalFormat sDecimalFormat = new DecimalFormat("0.0");

    public static int getTextColor(Context context, String spm) {

        int width = spm.length();
        // Length 1 stays 1, length 0 gives 0, and other lengths become length minus 1, capped at
        // 6; for example, length 3 gives 2 and length 9 gives 6.
        width = width != 1 ? Math.max(Math.min(width - 1, 6), 0) : 1;

        int color;
        // Only level 5, which comes from a length of 6, uses the black text color.
        if (width == 5) {
            color = context.getResources().getColor(R.color.db_spmTextColorBlack);
        } else {
            color = context.getResources().getColor(R.color.db_spmTextColor);
        }

        return color;
    }

    public static int getTextBackgroundColor(Context context, String spm) {
        int color = Color.WHITE;
        int width = spm.length();
        width = width != 1 ? Math.max(Math.min(width - 1, 6), 0) : 1;
        // Level 0, from an empty string, matches no case and stays white.
        switch (width) {
            case 1:
                color = context.getResources().getColor(R.color.db_spmLevel1);
                break;
            case 2:
                color = context.getResources().getColor(R.color.db_spmLevel2);
                break;
            case 3:
                color = context.getResources().getColor(R.color.db_spmLevel3);
                break;
            case 4:
                color = context.getResources().getColor(R.color.db_spmLevel4);
                break;
            case 5:
                color = context.getResources().getColor(R.color.db_spmLevel5);
                break;
            case 6:
                color = context.getResources().getColor(R.color.db_spmLevel6);
                break;
            default:
                break;
        }
        return color;
    }

    public static String getText(Context context, String pi, String countType) {
        String message = null;

        try {
            // pi is parsed as a number and truncated to a whole long before count formatting.
            message = String.valueOf((long) Double.valueOf(pi).doubleValue());
            int subLen = 4;
            int divData = 10000;
            String divUnit = "万";

            // Rate mode multiplies the untruncated value by 100 with one decimal, e.g. 1 gives
            // "100.0%".
            if ("98".equalsIgnoreCase(countType) && message != null) { //show rate
                try {
                    double rate = Double.valueOf(pi);
                    return sDecimalFormat.format(rate * 100) + "%";
                } catch (Throwable ex) {
                }
            }

            Locale locale = null;
            if (Build.VERSION.SDK_INT >= 24) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }

            // Locales other than Chinese switch to thousands: more than 3 characters are
            // abbreviated with k, instead of more than 4 with 万.
            if (locale != null && !locale.getLanguage().equals("zh")) {
                subLen = 3;
                divData = 1000;
                divUnit = "k";
            }

            // One character over the limit keeps one decimal, and longer strings round to a whole
            // number. In Chinese, 12345 gives "1.2万" and 123456 gives "12万"; elsewhere 1234 gives
            // "1.2k". A leading minus sign counts toward the length.
            if (message.length() > subLen) {
                if (message.length() == subLen + 1) {
                    message = sDecimalFormat.format(Float.valueOf(message).floatValue() / divData) + divUnit;
                } else {
                    message = String.valueOf(Math.round(Float.valueOf(message).floatValue() / divData)) + divUnit;
                }
            }
        } catch (NumberFormatException e) {
            // Any pi that does not parse as a number yields this fixed fallback text.
            message = "N\uff0fA";
        }
        return message;
    }

    public static int getTextSize(Context context, String spm) {
        int size = 0;
        size = (int) context.getResources().getDimension(R.dimen.db_spmTextSize);
        return size;
    }

    public static boolean currentIsChinese() {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        // A null locale counts as Chinese, which matches getText keeping its 万 defaults when no
        // locale is found.
        return locale == null ||locale.getLanguage().equals("zh") ;
    }
}
