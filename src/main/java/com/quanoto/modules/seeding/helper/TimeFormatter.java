package com.quanoto.modules.seeding.helper;

import java.util.Locale;

/**
 * A video's length or time left, given in milliseconds, as the community cards show it: minutes
 * and seconds ("00:14"), with hours in front from one hour on ("1:02:05"). A negative time counts
 * as 0.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String formatTime(long millis) {
        long s = Math.max(millis, 0L) / 1000L;
        long hours = s / 3600L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
