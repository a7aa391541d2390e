/*
 * Formats values for display: amounts with a yuan sign, chat message times relative to today,
 * queue sizes capped with a plus sign, and order expiry times as a full date. Each method depends
 * only on its arguments, except convertMessageTime, which also reads the current clock. The date
 * methods use the default locale and time zone.
 */
package com.netease.kchatsdk.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 转换工具类.
 */
public class ConvertUtil {

    private static final String TAG = LogUtil.makeLogTag(ConvertUtil.class);

    /**
     * 转换金额.
     *
     * @param amount 金额
     * @return "￥"+金额
     */
    public static String convertAmount(double amount) {
        String s = "￥" + amount;

        try {
            String pattern = "0.00";
            // Whole amounts drop the decimals and others keep two, so 12.0 becomes ￥12 and 12.5
            // becomes ￥12.50. If formatting throws, the raw concatenation such as ￥12.0 is
            // returned.
            if (amount - (int) amount == 0) {
                pattern = "#";
            }

            s = "￥" + new DecimalFormat(pattern).format(amount);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }

        return s;
    }

    /**
     * 转换消息发送时间.
     *
     * @param time 时间
     * @return 时间字符串
     */
    public static String convertMessageTime(long time) {
        Calendar calValue = Calendar.getInstance();
        calValue.setTimeInMillis(time);
        Calendar calNow = Calendar.getInstance();
        calNow.setTimeInMillis(System.currentTimeMillis());
        String formatter = "HH:mm";

        // Branches run from coarsest to finest. An earlier year, or an earlier month within this
        // year, shows the full date with year. Otherwise the day gap picks the form: with today
        // the 15th, the 12th shows month and day, the 13th 前天, the 14th 昨天 and the 15th only the
        // time. The Chinese characters print literally, because SimpleDateFormat treats only ASCII
        // letters as pattern letters.
        if (calNow.get(Calendar.YEAR) > calValue.get(Calendar.YEAR)) {
            formatter = "yyyy年 M月dd日 HH:mm";
        } else if (calNow.get(Calendar.MONTH) > calValue.get(Calendar.MONTH)) {
            formatter = "yyyy年 M月dd日 HH:mm";
        } else if (calNow.get(Calendar.DAY_OF_MONTH) - calValue.get(Calendar.DAY_OF_MONTH) > 2) {
            formatter = "M月dd日 HH:mm";
        } else if (calNow.get(Calendar.DAY_OF_MONTH) - calValue.get(Calendar.DAY_OF_MONTH) > 1) {
            formatter = "前天 HH:mm";
        } else if (calNow.get(Calendar.DAY_OF_MONTH) - calValue.get(Calendar.DAY_OF_MONTH) > 0) {
            formatter = "昨天 HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formatter, Locale.getDefault());
        return sdf.format(calValue.getTime());
    }

    /**
     * 转换排队人数.
     *
     * @param size  数字
     * @param limit 上限
     * @return 排队人数
     */
    public static String convertQueueNumber(int size, int limit) {
        String queueSize;
        if (size > limit) {
            // A size above the limit shows the limit with a plus sign, so 120 with limit 99 gives
            // 99+. A size equal to the limit prints as is.
            queueSize = limit + "+";
        } else {
            queueSize = String.valueOf(size);
        }
        return queueSize;
    }

    /**
     * 转换订单过期时间.
     *
     * @param time 时间
     * @return 时间字符串
     */
    public static String convertOrderTime(long time) {
        // The month is unpadded and the day padded, so month 3, day 5 at 9:07 prints as 3-05 09:07
        // after the year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm", Locale.getDefault());
        return sdf.format(new Date(time));
    }

}
