// Stand-in for the Cainiao logistics SDK's date helper: a trace line's day as month-day.
package com.taobao.cainiao.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
    }
}
