/*
 * Formats durations, countdowns and dates, and compares instants by local calendar day. Several
 * methods add the server offset from AppConfig2 to the device clock. Day math rests on
 * toDayNumber, which adds the default zone's offset and divides by DAY_IN_MILLIS.
 * getDayStartMillis and getNextDayStartOf invert that, and formatDayRelativeParts uses them to
 * choose a bucket. Each date format is a new SimpleDateFormat in Locale.CHINA from
 * getChineseDateFormat.
 */
package app.util;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import config.AppConfig2;

public class TimeUtils2 {

    /**
     * Writes "[N天]HH:MM:SS" into the caller's builder. For example, 90061000 ms is 1 day with
     * 3661000 ms left, so it gives "1天01:01:01".
     */
    public static String formatDuration(long timeLong, StringBuilder builder) {
        // A null builder gives an empty string and nothing is computed.
        if (builder == null) {
            return "";
        }
        String dayStr = "";
        String hourStr = "";
        String miniuteStr = "";
        String secondStr = "";
        int day = (int) (timeLong / (24 * 60 * 60 * 1000L));
        if (day > 0) {
            dayStr = day + "天";
        }

        long leftHours = timeLong - (day * (24 * 60 * 60 * 1000L));
        // miniute holds the seconds and second holds the minutes. Each is written into the
        // matching slot below, so the output order is hours, minutes, seconds.
        int miniute = (int) ((leftHours / 1000) % 60);
        int second = (int) ((leftHours / 1000 / 60) % 60);
        int hours = (int) ((leftHours / 1000 / 60) / 60);
        if (hours < 10) {
            hourStr = "0" + hours + ":";
        } else {
            hourStr = hours + ":";
        }

        if (second < 10) {
            miniuteStr = "0" + second + ":";
        } else {
            miniuteStr = second + ":";
        }

        if (miniute < 10) {
            secondStr = "0" + miniute;
        } else {
            secondStr = miniute + "";
        }
        // Appends to whatever the builder already holds, and the returned string includes that
        // earlier content.
        builder.append(dayStr).append(hourStr).append(miniuteStr).append(secondStr);
        return builder.toString();
    }

    /**
     * Returns minutes mod 60, seconds and tenths of a second, with hours dropped. For example,
     * 125430 ms gives {"02","05","4"}.
     */
    public static String[] splitMillisParts(long millis) {
        String[] result = new String[3];
        int mill = (int) ((millis % 1000) / 100);
        int seconds = (int) (millis / 1000 % 60);
        int minute = (int) (millis / 1000 / 60 % 60);
        result[0] = minute < 10 ? "0" + minute : String.valueOf(minute);
        result[1] = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        result[2] = String.valueOf(mill);
        return result;
    }

    /**
     * Hours are not capped and only padded below 10. For example, 3723000 ms gives
     * {"01","02","03"}.
     */
    public static String[] splitSecondsParts(long millis) {
        String[] result = new String[3];
        int seconds = (int) (millis / 1000 % 60);
        int minute = (int) (millis / 1000 / 60 % 60);
        int hour = (int) (millis / 1000 / 60 / 60);
        result[0] = hour < 10 ? "0" + hour : String.valueOf(hour);
        result[1] = minute < 10 ? "0" + minute : String.valueOf(minute);
        result[2] = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        return result;
    }

    /**
     * Splits the absolute gap between the two times, so their order does not matter. A gap of
     * 90061000 ms gives {1,1,1,1} for days, hours, minutes and seconds.
     */
    public static long[] getTimeDifferenceParts(long eventTime, long now) {
        long diffTime;
        if (eventTime < now) {
            diffTime = now - eventTime;
        } else {
            diffTime = eventTime - now;
        }
        long day = diffTime / (24 * 3600 * 1000);
        long hour = (diffTime / (60 * 60 * 1000) - day * 24);
        long min = ((diffTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long sec = (diffTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        return new long[]{day, hour, min, sec};
    }


    /**
     * 格式化毫秒为 00:00:00 
     */
    public static String formatElapsed(long elapsedMs, String format) {
        // Negative input is shown as zero.
        if (elapsedMs < 0) {
            elapsedMs = 0;
        }
        String aFormat = format;
        if (StringHelper.isEmptyChars(aFormat)) {
            // Used when format is empty; the three arguments are hours, minutes and seconds.
            aFormat = "%1$02d:%2$02d:%3$02d";
        }
        // Hours are not wrapped at 24. For example, 90061000 ms gives "25:01:01".
        int hours = (int) (elapsedMs / (60 * 60 * 1000));
        int min = (int) (elapsedMs % (60 * 60 * 1000) / (60 * 1000));
        int sec = (int) (elapsedMs % (60 * 1000) / 1000);
        return String.format(Locale.CHINA, aFormat, hours, min, sec);
    }

    /** A countdown as formatElapsed writes it: 00:00:00 when format is empty. */
    public static String formatCountDown(long millis, String format) {
        return formatElapsed(millis, format);
    }


    /**
     * 格式化日期，这里日期格式可以由外部传入
     */
    public static String formatDate(long mSystemTime, String datePattern) {

        // A non-positive time or an empty pattern gives "". An invalid pattern throws inside the
        // try and also gives "".
        if (mSystemTime > 0 && !TextUtils.isEmpty(datePattern)) {
            String formatted = "";
            try {
                SimpleDateFormat SDFormat = new SimpleDateFormat(datePattern,
                        Locale.getDefault());
                formatted = SDFormat.format(new Date(mSystemTime));
            } catch (Exception e) {
            }
            return formatted;
        } else {
            return "";
        }
    }

    /**
     * 获取measureTime里的毫秒信息，包括：时分秒毫秒
     *
     * @param measureTime 计时的毫秒值
     */
    public static long[] splitHoursMinutesSeconds(long measureTime) {
        // The local named minutes holds the hours and the one named hours holds the minutes. The
        // result is {hours, minutes, seconds, millis}. For example, 3723456 gives {1,2,3,456}.
        // Each negative field is clamped to 0.
        long[] result = new long[4];
        //秒
        long seconds = measureTime / 1000;
        //时
        long minutes = seconds / 60 / 60;
        //分
        long hours = (measureTime - (minutes * 60 * 60 * 1000)) / 1000 / 60;
        //秒
        long second = (seconds) - (minutes * 60 * 60) - (hours * 60);
        //毫秒
        long mill = measureTime % 1000;
        result[0] = minutes < 0 ? 0L : minutes;
        result[1] = hours < 0 ? 0L : hours;
        result[2] = second < 0 ? 0L : second;
        result[3] = mill < 0 ? 0L : mill;
        return result;
    }

    /**
     * 获取明天0点的时间戳
     */
    public static long getNextDayStartMillis() {
        // Local midnight today by the device clock and default zone, with no server offset.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTimeInMillis();
        // Adds a fixed 24 hours to that midnight.
        return DateUtils.DAY_IN_MILLIS + startTime;

    }

    /**
     * 按时间所在区间（明天之前、明天、明天之后）拼接前缀、格式化日期和后缀
     *
     * @param prefix     prefix[0]明天之前的前缀， prefix[1]明天的前缀， prefix[2]明天之后的前缀
     * @param dateFormat dateFormat[0]、dateFormat[1]、dateFormat[2]分别对应上述三个区间的日期格式
     * @param suffix     三个区间共用的后缀
     */
    public static String formatDayRelative(long timeMillis, String[] prefix, String[] dateFormat, String suffix) {
        // Puts the one suffix in all three bucket slots of formatDayRelativeParts. When the suffix
        // is empty, the slots stay unset.
        String[] suffixes = new String[3];
        if (StringHelper.isNotEmpty(suffix)) {
            suffixes[0] = suffix;
            suffixes[1] = suffix;
            suffixes[2] = suffix;
        }
        return formatDayRelativeParts(timeMillis, prefix, dateFormat, suffixes);
    }



    /**
     * 按时间所在区间（明天之前、明天、明天之后）拼接前缀、格式化日期和后缀
     *
     * @param prefix     prefix[0]明天之前的前缀， prefix[1]明天的前缀， prefix[2]明天之后的前缀
     * @param dateFormat dateFormat[0]、dateFormat[1]、dateFormat[2]分别对应上述三个区间的日期格式
     * @param suffixInfo suffixInfo[0]、suffixInfo[1]、suffixInfo[2]分别对应上述三个区间的后缀
     */
    public static String formatDayRelativeParts(long timeMillis, String[] prefix, String[] dateFormat, String[] suffixInfo) {
        StringBuilder builder = new StringBuilder();
        // Today is judged by the server-adjusted clock, not by the device time alone.
        long now = now() + TimeUtils2.getServerTimeOffset();
        int index = 0;
        long dayStartMillis = getNextDayStartOf(now);
        // Past times and later today give index 0, any time within tomorrow gives 1, and later
        // days give 3. For example, at 10:00, 09:00 the next day is bucket 1, while two days ahead
        // is 3 and uses the [2] entries in the else branch.
        if (timeMillis >= dayStartMillis && timeMillis < dayStartMillis + DateUtils.DAY_IN_MILLIS) {
            index = 1;
        } else if (timeMillis >= dayStartMillis + DateUtils.DAY_IN_MILLIS) {
            index = 3;
        }
        if (index == 0) {
            // Each piece is appended only when its array is non-null and long enough, so short
            // arrays simply leave parts out.
            if (prefix != null && prefix.length > index) {
                builder.append(prefix[index]);
            }
            if (dateFormat != null && dateFormat.length > index) {
                SimpleDateFormat format = TimeUtils2.getChineseDateFormat(dateFormat[index]);
                // The long is boxed to a Long, which DateFormat.format(Object) accepts as epoch
                // millis.
                builder.append(format.format(timeMillis));
            }
            if (suffixInfo != null && suffixInfo.length > index) {
                builder.append(suffixInfo[index]);
            }
        } else if (index == 1) {
            if (prefix != null && prefix.length > index) {
                builder.append(prefix[index]);
            }
            if (dateFormat != null && dateFormat.length > 1) {
                SimpleDateFormat format = TimeUtils2.getChineseDateFormat(dateFormat[1]);
                builder.append(format.format(timeMillis));
            }
            if (suffixInfo != null && suffixInfo.length > index) {
                builder.append(suffixInfo[index]);
            }
        } else {
            if (prefix != null && prefix.length > 2) {
                builder.append(prefix[2]);
            }
            if (dateFormat != null && dateFormat.length > 2) {
                SimpleDateFormat format = TimeUtils2.getChineseDateFormat(dateFormat[2]);
                builder.append(format.format(timeMillis));
            }
            if (suffixInfo != null && suffixInfo.length > 2) {
                builder.append(suffixInfo[2]);
            }
        }
        return builder.toString();
    }


    public static String formatDateTime(long timeMillis) {
        return formatWith(timeMillis, getChineseDateFormat("yyyy.MM.dd HH:mm:ss"));
    }

    public static String formatWith(long timeMillis, SimpleDateFormat sdf) {
        try {
            return sdf.format(new Date(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any formatting failure, such as a null format, the raw millisecond number is returned
        // as text.
        return "" + timeMillis;
    }


    /**
     * 将秒转换成固定格式
     */
    public static String formatSeconds(int seconds) {
        // Hours appear only from 3600 seconds up, and minutes are always shown. For example, 3725
        // gives "01:02:05", 125 gives "02:05", 5 gives "00:05" and 3605 gives "01:00:05".
        StringBuilder builder = new StringBuilder();
        if (seconds >= (60 * 60)) {
            int hours = seconds / (60 * 60);
            if (hours < 10) {
                builder.append(0);
            }
            builder.append(hours);
            builder.append(":");
            seconds = seconds % (60 * 60);
        }

        if (seconds >= 60) {
            int minutes = seconds / 60;
            if (minutes < 10) {
                builder.append(0);
            }
            builder.append(minutes);
            builder.append(":");
            seconds = seconds % 60;
        } else {
            builder.append("00:");
        }
        if (seconds < 10) {
            builder.append(0);
        }
        builder.append(seconds);
        return builder.toString();
    }

    /**
     * 用另一个毫秒值替换时间戳的毫秒部分
     */
    public static long replaceMillis(long timeMillis, int millis) {
        // Keeps the whole seconds and swaps in the new milliseconds, reduced mod 1000. For
        // example, 1234567 with 89 gives 1234089, and with 1500 it gives 1234500.
        return timeMillis - timeMillis % 1000 + (millis >= 1000 ? millis % 1000 : millis);
    }

    /**
     * 判断已经经过的时间是否 超过(包括)所给定的时间。注意：会考虑时钟偏移的情况。
     *
     * @param startMillis 开始的毫秒值
     * @param amount      经过的时长
     * @param whichUnit   amount的时间单位
     */
    public static boolean isElapsedAtLeast(long startMillis, long amount, TimeUnit whichUnit) {
        // Uses the server-adjusted clock. A negative amount, or a start still in the future, gives
        // false before any conversion.
        long now = System.currentTimeMillis() + TimeUtils2.getServerTimeOffset();
        if (amount < 0 || now < startMillis) {
            return false;
        }
        boolean isElapsedOf = false;
        long elapsed = now - startMillis;
        // Converts amount to milliseconds. Units without a case, MILLISECONDS included, leave
        // amount as given and compare it as milliseconds. For example, a start three days ago with
        // amount 2 DAYS gives 259200000 - 172800000 >= 0, so true.
        switch (whichUnit) {
            case DAYS: {
                amount *= 24 * 60 * 60 * 1000;
            }
            break;
            case HOURS: {
                amount *= 60 * 60 * 1000;
            }
            break;
            case MINUTES: {
                amount *= 60 * 1000;
            }
            break;
            case SECONDS: {
                amount *= 1000;
            }
            break;
        }
        if (elapsed - amount >= 0) {
            isElapsedOf = true;
        }
        return isElapsedOf;
    }

    public static String formatTimestamp(long timestamp) {
        // Formats in the default zone; Timestamp is a Date, so format accepts it.
        SimpleDateFormat sdf = getChineseDateFormat("yyyy.MM.dd");
        return sdf.format(new Timestamp(timestamp));
    }

    /**
     * 将时间戳字符串,根据format，格式化为指定的样式
     */
    public static String formatTimestampString(String timestamp, SimpleDateFormat sdf) {
        // If formatting fails, a non-numeric string included, the input string is returned
        // unchanged.
        String formatResult = timestamp;
        try {
            formatResult = sdf.format(new Timestamp(Long.parseLong(timestamp)));
        } catch (NumberFormatException e) {
            formatResult = timestamp;
        } catch (Exception e) {
            // Any other exception is printed and the input string is returned.
            e.printStackTrace();
        }
        return formatResult;
    }

    /**
     * 将毫秒时间戳字符串格式化为 yyyy.MM.dd；不是数字的（如缺省的 ""）原样返回
     */
    public static String formatDotDate(String timestamp) {
        try {
            // Long.parseLong also throws NumberFormatException for null, so a null input returns
            // null.
            return formatTimestamp(Long.parseLong(timestamp));
        } catch (NumberFormatException e) {
            return timestamp;
        }
    }

    /**
     * 将毫秒时间戳字符串格式化为 yyyy.MM.dd HH:mm；不是数字的（如缺省的 ""）原样返回
     */
    public static String formatDotDateTime(String timestamp) {
        try {
            return getChineseDateFormat("yyyy.MM.dd HH:mm").format(new Timestamp(Long.parseLong(timestamp)));
        } catch (NumberFormatException e) {
            return timestamp;
        }
    }

    /**
     * 判断已经经过的时间是否 超过(包括)所给定的天数;服务器时间
     */
    public static boolean isElapsedDays(long startMillis, long amountDays) {
        return isElapsedAtLeast(startMillis, amountDays, TimeUnit.DAYS);
    }


    /**
     * 服务器与本地的时间差，毫秒
     */
    public static long getServerTimeOffset() {
        // Read on every call, so a changed offset takes effect at once for getServerTime,
        // isElapsedAtLeast, getDaysUntil and formatDayRelativeParts.
        return AppConfig2.getInstance().serverTimeOffset;
    }

    public static long toDayNumber(long timeMillis) {
        // The offset is the one in force at that instant. In UTC+8 (offset 28800000), 57600000
        // gives (57600000 + 28800000) / 86400000 = 1, which is local midnight of day 1.
        int offset = TimeZone.getDefault().getOffset(timeMillis);
        return (timeMillis + offset) / DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Example in UTC+8: 61200000 lies in local day 1, so it gives 86400000 - 28800000 = 57600000.
     */
    public static long getDayStartMillis(long timeMillis) {
        // Converts the day number back to epoch millis using the zone offset in effect at that
        // instant, daylight saving included.
        return toDayNumber(timeMillis) * DateUtils.DAY_IN_MILLIS - TimeZone.getDefault().getOffset(timeMillis);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * 传入时间戳，获取明天开始的时间戳， 即前一天的24点，可以看成是下一天的开始0点
     */
    public static long getNextDayStartOf(long timeMillis) {
        // Adds a fixed 24 hours to the local start of that day.
        return getDayStartMillis(timeMillis) + DateUtils.DAY_IN_MILLIS;
    }

    /**
     * 获取服务端时间，包括时秒
     */
    public static long getServerTime() {
        // The device clock plus the offset from getServerTimeOffset; now() alone does not include
        // it.
        return System.currentTimeMillis() + TimeUtils2.getServerTimeOffset();
    }

    public static SimpleDateFormat getChineseDateFormat(String pattern) {
        // A new instance on every call, so callers never share one SimpleDateFormat.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static String formatWithPattern(long timeMillis, String pattern) {
        return formatWith(timeMillis, getChineseDateFormat(pattern));
    }

    /**
     * 两个时间戳是否在同一天（本地时区）
     */
    public static boolean isSameDay(long timeMillis, long otherMillis) {
        return toDayNumber(timeMillis) == toDayNumber(otherMillis);
    }

    /**
     * 目标时间是否在当前时间之后的一天之内，即可以开始倒计时
     */
    public static boolean isWithinDay(long targetMillis, long nowMillis) {
        // Both ends are inclusive: a target exactly now, or exactly 24 hours ahead, gives true.
        // Any past target gives false.
        return targetMillis >= nowMillis && targetMillis - nowMillis <= DateUtils.DAY_IN_MILLIS;
    }

    /**
     * 开始显示倒计时的时间点：目标时间前一天
     */
    public static long getCountDownStartTime(long targetMillis) {
        return targetMillis - DateUtils.DAY_IN_MILLIS;
    }

    /**
     * 距目标时间还有几天（按本地日历天数，服务器时间），目标已过时为负
     */
    public static int getDaysUntil(long targetMillis) {
        // Counts calendar days, not 24-hour spans. For example, server time 23:59 with a target at
        // 00:01 the next day gives 1.
        return (int) (toDayNumber(targetMillis) - toDayNumber(getServerTime()));
    }

    public static int getHourOfDay(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        // Hour 0 to 23 in the default zone.
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 按pattern格式化时间，放入提示文案：文案含%s时替换，否则接在文案后面
     */
    public static String formatTime(android.content.Context context, long timeMillis, String pattern, String hint) {
        String time = formatWithPattern(timeMillis, pattern);
        if (TextUtils.isEmpty(hint)) {
            return time;
        }
        // A hint with %s or %1$s gets the time substituted. For example, "Starts %s" with "10:00"
        // gives "Starts 10:00". Otherwise the time is appended, so "Starts " gives "Starts 10:00".
        if (hint.contains("%s") || hint.contains("%1$s")) {
            return String.format(Locale.CHINA, hint, time);
        }
        return hint + time;
    }
}
