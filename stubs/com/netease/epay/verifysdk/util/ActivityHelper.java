// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import android.app.Activity;

import com.netease.epay.verifysdk.callback.CallbackEvent;
import com.netease.epay.verifysdk.core.SessionManager;
import com.netease.epay.verifysdk.core.event.EventCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends the face check with a result: the pages that registered and the given one close, the token (if any)
 * is kept for the app, and the running verification hears the result (CallbackEvent).
 */
public final class ActivityHelper {

    private static final List<Activity> PAGES = new ArrayList<>();

    private ActivityHelper() {
    }

    public static void register(Activity activity) {
        if (!PAGES.contains(activity)) {
            PAGES.add(activity);
        }
    }

    public static void unregister(Activity activity) {
        PAGES.remove(activity);
    }

    public static void finishWithResult(Activity activity, String code, String msg, String token) {
        for (Activity page : new ArrayList<>(PAGES)) {
            page.finish();
        }
        PAGES.clear();
        if (activity != null) {
            activity.finish();
        }
        SessionManager.faceDetectToken = token;
        EventCenter.get(CallbackEvent.class).onCallback(code, msg);
    }

    public static void exitWithError(Activity activity, String code, String msg) {
        finishWithResult(activity, code, msg, null);
    }
}
