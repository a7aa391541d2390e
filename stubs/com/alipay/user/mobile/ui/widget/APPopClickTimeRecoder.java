// Stand-in for the Alipay UI kit's record of the last tap on one of its pop dialogs
// (com.alipay.user.mobile.ui.widget).
package com.alipay.user.mobile.ui.widget;

import android.os.SystemClock;

public final class APPopClickTimeRecoder {

    private static long lastClickTime;

    private APPopClickTimeRecoder() {
    }

    public static void recoder() {
        lastClickTime = SystemClock.elapsedRealtime();
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }
}
