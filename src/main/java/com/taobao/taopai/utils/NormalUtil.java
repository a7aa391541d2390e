/*
 * Holds two deprecated helpers: a string equality that tolerates a null first argument, and a
 * check for Android Q or later.
 */
package com.taobao.taopai.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.android.os.BuildCompat;

public class NormalUtil {

    static {
        ReportUtil.addClassCallTime(1791991149);
    }

    @Deprecated
    public static final boolean safeEqualsTo(String ours, String theirs) {
        // When ours is null the result is theirs.equals(null), which is false, so (null, null) and
        // (null, "a") both give false.
        return ours != null
                ? ours.equals(theirs)
                : theirs != null && theirs.equals(ours);
    }

    /**
     * Whether the device runs Android Q or later.
     */
    @Deprecated
    public static boolean isAndroidQ() {
        return BuildCompat.isAtLeastQ();
    }
}
