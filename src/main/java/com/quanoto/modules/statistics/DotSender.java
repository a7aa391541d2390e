package com.quanoto.modules.statistics;

import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a dot of the old statistics builders as a tracking event: the category names the kind
 * (pageView, pageJump, click, exposure ...), the event id the page or block, the label the detail.
 */
public final class DotSender {

    private DotSender() {
    }

    public static void send(String category, String eventId, String label, Map<String, String> attributes) {
        // The builders clear their maps right after sending, so a copy goes out.
        Map<String, String> copy = attributes == null ? null : new HashMap<>(attributes);
        TrackUtils.trackEvent(category, eventId, label, copy);
    }
}
