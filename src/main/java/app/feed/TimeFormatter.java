/*
 * Turns timestamps into short display strings: a relative age measured against server time, and a
 * minutes:seconds duration.
 */
package app.feed;

import app.util.StringHelper;
import app.util.TimeUtils2;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import com.quanoto.R;

public class TimeFormatter {

    public static String formatRelativeTime(long fileTime) {
        if (fileTime == -1) {
            return "";
        }

        long diffTime = TimeUtils2.getServerTime() - fileTime;
        long diffMin = diffTime / 60000L;
        String timeText = "";
        if (diffMin < 1) {
            timeText = StringHelper.getStringRes(R.string.time_text_3);
        } else if (diffMin < 60) {
            timeText = StringHelper.getFormattedString(R.string.time_text_4, diffMin);
        } else {
            long diffHour = diffMin / 60;
            if (diffHour < 24) {
                timeText = StringHelper.getFormattedString(R.string.time_text_2, diffHour);
            } else {
                // Hours already passed today in local time, taken from the raw zone offset, which
                // leaves out daylight saving. At 10:xx local time overHour is 10, so an age of 30
                // hours is under 34 and gets time_text_5, while 40 hours falls through to the day
                // count.
                int overHour = (int) ((TimeUtils2.getServerTime() + TimeZone.getDefault().getRawOffset()) % 86400000L / (1000 * 3600L));
                if (diffHour < 24 + overHour) {
                    timeText = StringHelper.getStringRes(R.string.time_text_5);
                } else {
                    long diffDay = diffHour / 24;
                    if (diffDay < 7) {
                        timeText = StringHelper.getFormattedString(R.string.time_text, diffDay);
                    } else {
                        // Items a week or older show a date. The current year's prefix is cut off,
                        // so this year's dates read as MM-dd.
                        timeText = TimeUtils2.formatWithPattern(fileTime, "yyyy-MM-dd");
                        String yearPrefix = Calendar.getInstance().get(Calendar.YEAR) + "-";
                        if (timeText.startsWith(yearPrefix)) {
                            timeText = timeText.substring(yearPrefix.length());
                        }
                    }
                }
            }
        }

        return timeText;
    }

    public static String formatDuration(long duration) {
        // Minutes are not capped at 59: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
        int min = (int) (duration / 60000L);
        int sec = (int) (duration / 1000L % 60);
        String minStr = String.format(Locale.getDefault(), "%02d", min);
        String secStr = String.format(Locale.getDefault(), "%02d", sec);
        return minStr + ':' + secStr;
    }

}
