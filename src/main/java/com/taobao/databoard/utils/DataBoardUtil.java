/*
 * Static helpers for the data board. They tag views with a normalized spm string, restart the
 * board through DataBoardManager and convert touch distances to dp. They also compare dates
 * against the device clock and shorten large numbers with 亿 and 万 suffixes. setSpmTag passes its
 * input through filterAbTestSpm before storing it, and distance relies on pxToDp for the unit
 * change. The date methods share the yyyy-MM-dd pattern, and getCurrentDate truncates the current
 * time to midnight so day comparisons ignore the time of day.
 */
package com.taobao.databoard.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.DataBoardManager;
import com.quanoto.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Data Board utils.
 *
 */

public class DataBoardUtil {

    static {
        ReportUtil.addClassCallTime(-281151462);
    }

    public static String MODULE_PAGE_DATE = "1";
    public static String MODULE_POINT_DATE = "2";
    public static String MODULE_PAGE_REALTIME = "3";
    public static String MODULE_POINT_REALTIME = "4";

    /**
     * set spm PI tag info for ut
     *
     * @param view
     * @param spm
     */
    public static void setSpmTag(View view, String spm) {
        // The tag is stored under the db_ut_spm key, so readers of that key see the lowercased
        // form with every slash suffix removed.
        view.setTag(R.id.db_ut_spm, filterAbTestSpm(spm));
    }

    /**
     * reset DataBoard
     *
     * @param context
     */
    public static void resetDataBoard(Context context) {
        DataBoardManager.getInstance(context).restartDataBoard();
    }

    /**
     * distance between two points, in dp
     *
     * @param context
     * @param x0
     * @param y0
     * @param x
     * @param y
     * @return
     */
    public static float distance(Context context, float x0, float y0, float x, float y) {
        float a = x0 - x;
        float b = y0 - y;
        // Euclidean distance in pixels, divided by display density; for example, offsets of 3 and
        // 4 give 5 px, which is 2.5 dp at density 2.
        return pxToDp(context, (float) Math.sqrt(a * a + b * b));
    }

    public static float pxToDp(Context context, float px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        return px / density;
    }

    /**
     * is today
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static boolean isToday(int year, int month, int day) {
        // month must be zero-based to match Calendar.MONTH, so January is 0; all three fields come
        // from the default time zone.
        Calendar mCalendar = Calendar.getInstance();
        int currentYear = mCalendar.get(Calendar.YEAR);
        int currentMonth = mCalendar.get(Calendar.MONTH);
        int currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        return currentDay == day && year == currentYear && currentMonth == month;
    }

    /**
     * is future day
     *
     * @param year
     * @param month
     * @param day
     * @param offset
     * @return
     */
    public static boolean isToday(int year, int month, int day, int offset) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Unlike the three-argument overload, month here is one-based, because it is parsed by the
        // MM pattern.
        String dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // offset is in days and is converted to milliseconds; with offset 1, the parsed midnight
        // date passes only if it is tomorrow or later, and with offset 0 today also passes.
        return date.getTime() >= getCurrentDate().getTime() + 1000L * 60 * 60 * offset * 24;
    }

    /**
     * get current date
     *
     * @return
     */
    public static Date getCurrentDate() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        try {
            // Formatting and then parsing drops the time of day, giving midnight of the local
            // date; if parsing fails, the untruncated current time is returned.
            currentDate = format.parse(format.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentDate;
    }

    /**
     * Lowercases the spm and cuts each dot-separated segment at its first slash; for example,
     * "A.B/x.C" becomes "a.b.c". Null or empty input is returned unchanged.
     */
    private static String filterAbTestSpm(String spm) {
        if (!TextUtils.isEmpty(spm)) {
            String[] spms = spm.split("\\.");
            StringBuilder sb = new StringBuilder();
            if (spms != null) {
                for (String spmItem : spms) {
                    if (sb.length() != 0) {
                        sb.append(".");
                    }
                    int pos = spmItem.indexOf("/");
                    if (pos != -1) {
                        spmItem = spmItem.substring(0, pos);
                    }
                    sb.append(spmItem);
                }
            }
            return sb.toString().toLowerCase();
        }
        return spm;
    }

    /**
     * Above 100000000 the value is divided by that number and gets 亿; above 10000 it is divided by
     * 10000 and gets 万. Both use two decimals, with an exact ".00" dropped: 25000 gives "2.50万"
     * and 30000 gives "3万". The checks are one-sided, so only positive values get a suffix.
     */
    public static String getFormattedValue(float value) {
        DecimalFormat df = new DecimalFormat("0.00");
        String valueStr = String.valueOf(value);
        if (value > 100000000) {
            valueStr = df.format(value / 100000000.0f) + "亿";
            valueStr = valueStr.replace(".00", "");
        } else if (value > 10000) {
            valueStr = df.format(value / 10000.0f) + "万";
            valueStr = valueStr.replace(".00", "");
        } else if ((value < 1 && value > 0) || (value > -1 && value < 0)) {
            valueStr = String.valueOf(value);
        } else if (valueStr.length() > 5) {
            valueStr = df.format(value).replace(".00", "");
        } else {
            valueStr = String.valueOf(value);
        }
        return valueStr;
    }
}
