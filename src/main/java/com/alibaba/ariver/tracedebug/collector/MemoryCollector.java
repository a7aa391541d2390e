/*
 * Reports this process's memory as whole megabytes in a string, using the total PSS that
 * ActivityManager returns for its own pid. Failures at any level are logged and turned into 0, so
 * getLitePrcessMemory always returns a number string.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MemoryCollector {

    public static final String TAG;
    private Context context;

    static {
        ReportUtil.addClassCallTime(-1514461748);
        TAG = "TraceDebugLog_" + MemoryCollector.class.getSimpleName();
    }

    public MemoryCollector(Context context) {
        this.context = context;
    }

    public synchronized String getLitePrcessMemory() {
        String ret = "0";
        try {
            ret = String.valueOf(collectMemory());
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        return ret;
    }

    private int collectMemory() {
        int result = 0;
        try {
            // getTotalPss is in kilobytes, so dividing by 1024 truncates to megabytes; for
            // example, 153600 KB gives 150.
            result = getPidMemorySize(android.os.Process.myPid()) / 1024;
        } catch (Throwable e) {
            RVLogger.e(TAG, "IOException: " + e.getMessage());
        }
        return result;
    }

    private int getPidMemorySize(int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int totalPss = 0;
        // A null ActivityManager yields 0 rather than an exception.
        if (am != null) {
            Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[]{pid});
            memInfo[0].getTotalSharedDirty();
            totalPss = memInfo[0].getTotalPss();
        }
        return totalPss;
    }
}
