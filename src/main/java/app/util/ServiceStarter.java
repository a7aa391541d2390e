/*
 * Starts a service while catching any throwable, which is printed, so the caller is not told if
 * the start failed.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

/**
 * 启动Service的帮助类
 */
public class ServiceStarter {

    public static void startServiceSafely(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
