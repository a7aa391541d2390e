package com.quanoto.modules.statistics;

import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a business error (e.g. a failed order) as a tracking event: the category names the
 * business, the point where it failed, the kind of error and its details.
 */
public final class ErrorMonitor {

    private ErrorMonitor() {
    }

    public static void report(String category, String point, String errorType, Map<String, String> details) {
        Map<String, String> copy = details == null ? new HashMap<String, String>() : new HashMap<>(details);
        copy.put("errorType", errorType);
        TrackUtils.trackEvent(category, point, errorType, copy);
    }
}
