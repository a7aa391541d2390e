/*
 * Formats times as display strings: a millisecond timestamp, or a file's last-modified time,
 * becomes a yyyy-MM-dd date through a new SimpleDateFormat on each call, and a count of seconds
 * becomes a zero-padded minutes:seconds clock.
 */
package com.taobao.taopai.business.share.imgpicker.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 格式化照片时间
     */
    public static String formatPhotoDate(long photoTime) {
      return  timeFormat(photoTime,"yyyy-MM-dd");
    }


    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            long time = file.lastModified();
            return formatPhotoDate(time);
        }
        return "1970-01-01";
    }


    /**
     * 格式化视频时间
     */
    public static String formatTime( long time) {
        StringBuffer stringBuffer = new StringBuffer();
        // Splits whole seconds into minutes and seconds and pads each one below 10, so 125 gives
        // "02:05"; minutes of 100 or more print at full width, unpadded.
        long minute = time / 60;
        long second = time % 60;
        if (minute < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(minute);
        stringBuffer.append(":");
        if (second < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(second);
        return stringBuffer.toString();
    }


    public static String timeFormat(long timeMillis, String mode) {
        SimpleDateFormat sdf = new SimpleDateFormat(mode, Locale.CHINA);
        return sdf.format(new Date(timeMillis));
    }
}
