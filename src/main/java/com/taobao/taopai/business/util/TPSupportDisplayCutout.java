package com.taobao.taopai.business.util;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * The display cutout (notch) of the window, read from its insets.
 */
public class TPSupportDisplayCutout {

    /** Whether the insets carry a cutout; before Android 9 there is none to read. */
    public static boolean isCutoutScreen(Context context, Object insets) {
        return getCutout(insets) != null;
    }

    /** The height the cutout takes at the top, 0 without one. */
    public static int getCutoutHeight(Context context, Object insets) {
        DisplayCutout cutout = getCutout(insets);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    private static DisplayCutout getCutout(Object insets) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(insets instanceof WindowInsets)) {
            return null;
        }
        return ((WindowInsets) insets).getDisplayCutout();
    }
}
