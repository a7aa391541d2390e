package com.quanoto.modules.seeding.live.record;

import java.util.Locale;

/**
 * Formats a live broadcast's length, given in milliseconds (as the record timers count it), as
 * hours, minutes and seconds: 3725000 gives "01:02:05". A negative length counts as 0.
 */
public final class DurationFormatter {

    public static final DurationFormatter INSTANCE = new DurationFormatter();

    private DurationFormatter() {
    }

    public static String format(long millis) {
        long s = Math.max(millis, 0L) / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
