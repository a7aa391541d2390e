// Stand-in for the Alipay inside SDK's server-time sync (the SDK is not served): it runs the barcode
// plug-in's server-time service in place; a failure is only logged.
package com.alipay.android.phone.inside.barcode.util;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

public class ServerTimeSyncUtil {
    public static void syncServerTime(String scene) {
        try {
            Object result = ServiceExecutor.execute("BARCODE_PLUGIN_AYNC_SERCER_TIME", new Bundle());
            LoggerFactory.getTraceLogger().info("inside", scene + " server time sync: " + result);
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("barcode", scene + "SyncServerTimeEx", e);
        }
    }
}
