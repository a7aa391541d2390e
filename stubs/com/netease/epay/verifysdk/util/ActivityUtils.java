// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Opens a page from any context (a new task when the context is not a page). */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Context context, Class<? extends Activity> page, Bundle extras) {
        Intent intent = new Intent(context, page);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
