package com.quanoto.modules.seeding.live;

import android.view.View;

import com.quanoto.modules.track.TrackUtils;

/**
 * Reports the live room's like taps (the heart button) to the app's event tracking.
 */
public final class LiveStatsUtil {

    static final String CATEGORY = "live_room";
    static final String ACTION_ZAN = "zan_click";

    private LiveStatsUtil() {
    }

    public static void trackZanClick(View view) {
        TrackUtils.trackEvent(CATEGORY, ACTION_ZAN, null);
    }
}
