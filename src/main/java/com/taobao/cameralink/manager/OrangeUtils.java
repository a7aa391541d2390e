/*
 * Reads switches synchronously from the remote config service. The two enable checks return true
 * at once when OrangeSwitch.enabled is set; otherwise they read "ARTry_New" with a default of
 * "true" and a 10-second wait. getOrangeConfigSync either asks the OrangeProxy helper directly or
 * registers a listener and waits up to the timeout for the namespace's first update before reading
 * the value. Any failure returns the default.
 */
package com.taobao.cameralink.manager;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.cameralink.api.OrangeProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import app.config.flags.OrangeSwitch;

import java.util.Map;

public class OrangeUtils {
    static {
        ReportUtil.addClassCallTime(132908324);
    }

    private final static String TAG = OrangeUtils.class.getSimpleName();

    public static boolean enableARResourceLruCache() {
        if (OrangeSwitch.enabled) return true;
        String value = getOrangeConfigSync("ARTry_New", "enableARResourceLruCache", "true", 10000);
        // Only the exact string "true" enables the feature; any other returned value disables it.
        return "true".equals(value);
    }

    public static boolean enableAR() {
        if (OrangeSwitch.enabled) return true;
        String value = getOrangeConfigSync("ARTry_New", "enableAR", "true", 10000);
        return "true".equals(value);
    }

    /**
     * 获取配置同步
     */
    public static String getOrangeConfigSync(String namespace, String key, String defaultValue, long maxTimeout) {
        try {
            // When a helper is installed, its result is returned directly, with the namespace and
            // key passed through nameConvert.
            if (OrangeProxy.getOrangeHelper() != null) {
                return OrangeProxy.getOrangeHelper().getOrangeConfigSync(OrangeProxy.getOrangeHelper().nameConvert(namespace),
                        OrangeProxy.getOrangeHelper().nameConvert(key), defaultValue);
            } else {
                OrangeConfigUpdateListener listener = new OrangeConfigUpdateListener(namespace);
                OrangeConfig.getInstance().registerListener(listener.mNameSpace, listener, true);
                synchronized (listener) {
                    // If the update flag is already set when the lock is taken, no wait is needed;
                    // otherwise the thread waits until onConfigUpdate calls notifyAll or
                    // maxTimeout milliseconds pass.
                    if (listener.isReceiveConfigUpdate) {//第一次已经更新过一次
                    } else {//第一次没有更新过，将会等待成功或超时
                        try {
                            listener.wait(maxTimeout);
                        } catch (InterruptedException e) {
                            // The interrupt flag is restored, and the value is then read with
                            // whatever has arrived so far.
                            Thread.currentThread().interrupt();
                            Log.e(TAG, "wait for the config update interrupted...");
                        }
                    }
                }
                OrangeConfig.getInstance().unregisterListener(listener.mNameSpace);
            }
        } catch (Throwable ignored) {
            return defaultValue;
        }
        try {
            // Reached after a timeout as well as after an update, so a timed-out read falls back
            // to the cached value or the default.
            return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static class OrangeConfigUpdateListener implements OConfigListener {
        public boolean isReceiveConfigUpdate = false;
        public String[] mNameSpace;

        static {
            ReportUtil.addClassCallTime(-1489285267);
            ReportUtil.addClassCallTime(-1209827241);
        }

        private OrangeConfigUpdateListener(String nameSpace) {
            mNameSpace = new String[]{nameSpace};
        }

        @Override
        public void onConfigUpdate(String namespace, Map<String, String> config) {
            try {
                // Updates for other namespaces are ignored, so only the namespace being waited on
                // releases the waiter.
                if (!TextUtils.equals(namespace, mNameSpace[0])) {
                    return;
                }
                synchronized (this) {
                    isReceiveConfigUpdate = true;
                    this.notifyAll();
                }
                OrangeConfig.getInstance().unregisterListener(mNameSpace);
            } catch (Throwable ignored) {
            }
        }
    }
}
