package com.quanoto.minapp.lbs;

import android.app.Activity;

import com.quanoto.modules.track.TrackReporter;

/**
 * Monitor records of the mini-app entry page's location steps ("is_location": 1 permission granted, 2 sent to
 * the web page; "is_hm_location": 1 a store nearby, 2 none), in the page's own "miniApp" records.
 */
public final class LBSStatusTracker {

    private LBSStatusTracker() {
    }

    public static void track(Activity page, String step, int status) {
        TrackReporter.trackEvent(page, "miniApp", step, page.getClass().getSimpleName(), String.valueOf(status), null, true);
    }
}
