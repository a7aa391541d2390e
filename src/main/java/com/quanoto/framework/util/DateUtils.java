package com.quanoto.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers of the goods page's time-sale countdown.
 */
public class DateUtils {

    /** A new formatter for the pattern each call (SimpleDateFormat is not thread safe). */
    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * Calendar days from the first "yyyy-MM-dd HH:mm:ss" date to the second: 0 on the same day,
     * 1 when the second falls on the next day whatever the hours, negative when it is earlier.
     */
    public static long getDayDiff(String from, String to) throws ParseException {
        SimpleDateFormat format = getDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar start = dayStart(format.parse(from).getTime());
        Calendar end = dayStart(format.parse(to).getTime());
        long diff = end.getTimeInMillis() - start.getTimeInMillis();
        // Rounded, so a daylight-saving hour between the two days does not cut a day off.
        return Math.round(diff / (24d * 3600 * 1000));
    }

    private static Calendar dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
