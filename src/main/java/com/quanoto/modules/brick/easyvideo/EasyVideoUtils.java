/*
 * Gives the room player the screen width in pixels, taken from the context's current display
 * metrics.
 */
package com.quanoto.modules.brick.easyvideo;

import android.content.Context;

/** Sizes for the room player. */
public final class EasyVideoUtils {
    private EasyVideoUtils() {
    }

    public static int getScreenWidth(Context context) {
        // The width follows the current orientation, so it changes when the device is rotated to
        // landscape.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
