// Stand-in for the Olympic performance monitor SDK (com.taobao.monitor.olympic), which is not served:
// whether the app is a debuggable build, read from the context that Global holds.
package com.taobao.monitor.olympic.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.taobao.monitor.olympic.common.Global;

public class DebugUtils {

    public static boolean isDebuggable() {
        Context context = Global.instance().context();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
