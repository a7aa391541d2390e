/*
 * Turns strings into int, long or float numbers without throwing. A null or empty string, or one
 * the Java parser rejects, gives the default, which is 0 for the one-argument forms.
 */
package app.util;

import android.text.TextUtils;

public class ParseUtils {
    public static int parseIntOrDefault(String str, int defValue) {
        try {
            if (TextUtils.isEmpty(str)) {
                return defValue;
            }
            // There is no trimming, so " 12" and "2147483648" (past Integer.MAX_VALUE) both throw
            // here and end as defValue.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defValue;
    }
    public static int parseInt(String str) {
        return parseIntOrDefault(str, 0);
    }

    public static long parseLongOrDefault(String str,long defValue) {
        try {
            if (TextUtils.isEmpty(str)) {
                return defValue;
            }
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defValue;
    }
    public static long parseLong(String str) {
        return parseLongOrDefault(str,0);
    }

    /** 0 for an empty or malformed number. */
    public static float parseFloat(String str) {
        try {
            return TextUtils.isEmpty(str) ? 0f : Float.parseFloat(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0f;
    }
}
