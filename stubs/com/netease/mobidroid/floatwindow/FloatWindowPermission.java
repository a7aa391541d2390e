// Stand-in for the NetEase analytics SDK's float-window check (com.netease.mobidroid.floatwindow): may the
// app draw over other apps (its floating debug button).
package com.netease.mobidroid.floatwindow;

import android.content.Context;
import android.provider.Settings;

public final class FloatWindowPermission {
    private FloatWindowPermission() {
    }

    public static boolean check(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
