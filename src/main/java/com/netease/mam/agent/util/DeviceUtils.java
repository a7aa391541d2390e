/*
 * Reads device and app identity values from Android, keeping the app version and device id in
 * static fields so that each is computed once per process after its first successful read.
 */
package com.netease.mam.agent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;

public class DeviceUtils {

    private final static String INVALID_ANDROID_ID = "9774d56d682e549c";

    private static String appVersion = null;
    private static String deviceId = null;

    public static String getAppVersion(Context context) throws Exception {
        if (appVersion == null) {
            // A failed package lookup throws and leaves the cache null, so the next call tries
            // again.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        return appVersion;
    }

    /**
     * The id joins serial, Android ID, Wi-Fi MAC and model with no separator; an unreadable
     * serial, an absent Android ID or a missing Wi-Fi permission each add an empty part.
     */
    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            String sSerial = getsSerial();

            String androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            // The comparison ignores case, so the listed constant in any letter case counts as no
            // ID.
            if(androidId == null || androidId.toLowerCase().equals(INVALID_ANDROID_ID) ){
                androidId = "";
            }

            String macAdress = getMacAddr(context);
            deviceId = sSerial + androidId + macAdress + getModel();

        }
        return deviceId;
    }


    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getMacAddr(Context context) {
        String macAddr = "";
        // Without ACCESS_WIFI_STATE no Wi-Fi call is made; a failing call is logged and the empty
        // default is kept.
        if (context.getPackageManager().checkPermission(android.Manifest.permission.ACCESS_WIFI_STATE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            return macAddr;
        }
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiMan != null) {
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                if (wifiInfo != null) {
                    macAddr = wifiInfo.getMacAddress();
                }
            }

        } catch (Exception e) {
            LogUtils.logConsole(e.getMessage());
        }
        return macAddr;
    }

    public static String getModel() {
        return Build.MODEL;
    }


    public static String getPlatform() {
        return "Android";
    }

    private static String getsSerial() {
        String serialnum = "";
        try {

            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.os.Build");
            @SuppressWarnings("unchecked")
            Field field = c.getField("SERIAL");

            serialnum = field.get(null).toString();

        } catch (Exception ln) {
            // Ignore
        }

        return serialnum;
    }
}
