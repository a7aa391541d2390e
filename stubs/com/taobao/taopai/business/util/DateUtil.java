// Stand-in for the Taopai SDK's time formatting helper (com.taobao.taopai.business.util.DateUtil).
package com.taobao.taopai.business.util;

import java.util.Locale;

public final class DateUtil {
    private DateUtil() {
    }

    /** Elapsed time as minutes, seconds and hundredths: 65432 ms gives "01:05.43". */
    public static String formatElapsedCentiseconds(int millis) {
        int centis = millis / 10;
        return String.format(Locale.ROOT, "%02d:%02d.%02d", centis / 6000, centis / 100 % 60, centis % 100);
    }
}
