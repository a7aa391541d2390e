// Stand-in for the NetEase analytics SDK's overlay-permission request (com.netease.mobidroid): opens the
// system page where the user lets the app draw over other apps.
package com.netease.mobidroid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class OverlayPermission {
    private OverlayPermission() {
    }

    public static void request(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
