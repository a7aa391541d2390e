/*
 * Each call to track builds one tech-log event, with position storagePermission and the given
 * state as its id, and sends it through TrackHelper.
 */
package com.quanoto.modules.boot.splash;

import android.content.Context;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TechLogAction;
import com.quanoto.modules.track.TrackHelper;

/**
 * Logs, at start-up, the state of the storage permission ("granted", "unknown", ...).
 */
public class PermissionTracker {
    private PermissionTracker() {
    }

    public static void track(Context context, String state) {
        // The state string becomes the event id exactly as given, so each distinct state is logged
        // under its own id.
        BaseAction action = new TechLogAction().startBuild()
                .buildPosition("storagePermission")
                .buildID(state)
                .commit();
        TrackHelper.trackAction(context, action);
    }
}
