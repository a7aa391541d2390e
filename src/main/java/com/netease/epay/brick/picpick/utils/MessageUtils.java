/*
 * Shows a string resource as a short toast, one call per message, keeping no state between calls.
 */
package com.netease.epay.brick.picpick.utils;

import android.content.Context;
import android.widget.Toast;

/** The picker's short messages. */
public final class MessageUtils {

    private MessageUtils() {
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
