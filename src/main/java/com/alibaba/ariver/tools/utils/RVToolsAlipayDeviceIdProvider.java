/*
 * Looks up the device's IMEI by reflection on a DeviceInfo singleton in the host app and caches it
 * in a static field, so every instance shares one value. An empty or null result is not kept, so
 * the lookup runs again on the next call.
 */
package com.alibaba.ariver.tools.utils;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

public class RVToolsAlipayDeviceIdProvider implements RVToolsDeviceIdProvider {

    /**
     * Shared by all instances. It stays empty until a lookup returns a non-empty string, so failed
     * lookups are retried.
     */
    private static String imei = "";

    static {
        ReportUtil.addClassCallTime(323195310);
        ReportUtil.addClassCallTime(-672794428);
    }

    @Override
    public String getDeviceId() {
        if (TextUtils.isEmpty(imei)) {
            // If the lookup throws, getDeviceIdOnce returns "", and this method returns "" for
            // now. If getImei returns null, this method returns null.
            imei = getDeviceIdOnce();
        }
        return imei;
    }

    private String getDeviceIdOnce() {
        String result = "";
        try {
            // Any Throwable is caught below, including ClassNotFoundException when the class is
            // absent.
            Class clazz = Class.forName("com.alipay.mobile.common.info.DeviceInfo");
            Object instance = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method method = clazz.getDeclaredMethod("getImei");
            result = (String) method.invoke(instance);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }
}
