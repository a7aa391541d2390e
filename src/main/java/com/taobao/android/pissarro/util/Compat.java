/*
 * Reports whether the device's API level is at least Lollipop (21) or KitKat (19), so callers can
 * gate newer platform features.
 */
package com.taobao.android.pissarro.util;

import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Compat {
    static {
        ReportUtil.addClassCallTime(-1652436134);
    }

    public static boolean isAndroidLollipop(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAndroidKITKAT(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
