/*
 * Holds one process-wide Context in a public static field shared by callers.
 */
package com.taobao.artc.utils;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ArtcGlobal {
    public static Context context;

    static {
        ReportUtil.addClassCallTime(352781789);
    }
}
