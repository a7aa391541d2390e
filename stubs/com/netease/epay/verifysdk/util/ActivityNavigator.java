// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Opens the SDK's pages with their extras. */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void start(Activity activity, Class<? extends Activity> page, Bundle extras) {
        Intent intent = new Intent(activity, page);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /** As start; used by a page that closes itself as it opens the next one. */
    public static void launch(Activity activity, Class<? extends Activity> page, Bundle extras) {
        start(activity, page, extras);
    }
}
