// Stand-in for part of the NetEase epay SDK's helpers (com.netease.epay.sdk.base.util), which the tree
// lacks; written from their callers.
package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Opens the SDK's screens. */
public final class JumpUtil {

    private JumpUtil() {
    }

    /** Opens the screen with the given extras (null: none); from outside a screen, in a new task. */
    public static void go2Activity(Context context, Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the screen for a result. */
    public static void go2Activity(Activity activity, Class<?> clazz, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
