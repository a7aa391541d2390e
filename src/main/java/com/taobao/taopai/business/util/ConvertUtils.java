/*
 * Formats milliseconds as zero-padded minutes:seconds without folding minutes into hours, so an
 * hour reads 60:00. For 125000 ms, minute is 2 and second is 5, giving 02:05.
 */
package com.taobao.taopai.business.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConvertUtils {

    static {
        ReportUtil.addClassCallTime(837358434);
    }

    public static String makeTimeString(long timeMs) {
        StringBuffer stringBuffer = new StringBuffer();
        // 分钟转换
        long minute = timeMs / 60000;
        if (minute < 10) {
            stringBuffer.append("0" + minute);
        } else {
            stringBuffer.append(minute);
        }

        stringBuffer.append(":");

        // 秒钟转换
        long second = (timeMs % 60000) / 1000;
        if (second < 10) {
            stringBuffer.append("0" + second);
        } else {
            stringBuffer.append(second);
        }

        return stringBuffer.toString();
    }
}
