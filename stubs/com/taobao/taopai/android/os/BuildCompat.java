// Stand-in for the platform-version checks of Taobao's Taopai video SDK (com.taobao.taopai.android.os).
package com.taobao.taopai.android.os;

import android.os.Build;

public final class BuildCompat {

    private BuildCompat() {
    }

    /** Android 10 (API 29) or later. */
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
