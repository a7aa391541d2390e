/*
 * Static getters for device details: Build fields, the Wi-Fi MAC address, a multi-line summary for
 * diagnostics, a cached device identifier and a SmartBar check. The summary pulls its values from
 * AppInfo, NetworkUtils and DensityUtils. The identifier is fetched once and kept in a static
 * field under the class lock.
 */
package com.quanoto.common.utils;

import app.util.DensityUtils;

import com.quanoto.base.util.StringUtils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.device.info.DeviceIdentifier;
import com.quanoto.app.HTApplication;

import java.lang.reflect.Method;

/**
 * 设备信息
 */
@SuppressWarnings("deprecation")
public class DeviceInfo {

    /**
     * Holds the first non-blank value from DeviceIdentifier.getId; it is read and written only
     * inside the two synchronized static methods, which share the class lock.
     */
    private static String cachedMacAddress;

    /**
     * 获取系统的SDK版本号
     *
     * @return SDK版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取Mac地址
     *
     * @return mac地址
     */
    public static String readMacAddress(Context context) {
        // Stays null if the Wi-Fi service or its connection info is missing or any call throws.
        String macAddress = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            macAddress = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 获取操作系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取Android设备的信息摘要，包括机型、Android版本、SDK版本、设备的屏幕尺寸（分辨率）、应用的渠道、版本号等
     */
    public static String getDeviceSummary() {
        Context context = HTApplication.getInstance()
                .getApplicationContext();
        // One "Key = value" entry per line, each ending in a newline; width and height share one
        // line.
        StringBuffer busi = new StringBuffer();
        busi.append("Device.Type = " + "Android")
                .append("\n");
        busi.append("Device.Model = " + getModel())
                .append("\n");
        busi.append("Device.Release = " + getOsVersion())
                .append("\n");
        busi.append("Device.SDK = " + getSdkVersion())
                .append("\n");
        busi.append("Device.Width = " + DensityUtils.getScreenWidth())
                .append(", Device.Height = " + DensityUtils.getScreenHeight())
                .append("\n");
        busi.append("Device.Network = " + NetworkUtils.getNetworkType(HTApplication.getInstance().getApplicationContext()))
                .append("\n");
        busi.append("App.Channel = " + AppInfo.getChannel())
                .append("\n");
        busi.append("App.VersionName = " + AppInfo.getVersionName())
                .append("\n");
        busi.append("App.VersionCode = " + AppInfo.getVersionCode(context))
                .append("\n");
        return busi.toString();
    }

    /**
     * 获取手机的Mac地址
     *
     * @return Mac地址
     */
    public synchronized static String getDeviceMacAddress() {
        // Returns the DeviceIdentifier value, not the Wi-Fi address from readMacAddress.
        return getCachedMacAddress(HTApplication.getInstance().getApplicationContext());
    }

    /**
     * 获取CachedMacAddress
     *
     * @return CachedMacAddress
     */
    public static synchronized String getCachedMacAddress(Context context) {
        // A blank cached value is fetched again on each call; with a null context the current
        // cache, possibly null, is returned unchanged.
        if (StringUtils.isNotBlank(cachedMacAddress)) {
            return cachedMacAddress;
        }
        if (context != null) {
            cachedMacAddress = DeviceIdentifier.getId(context);
        }
        return cachedMacAddress;
    }

    /**
     * 判断设备是否有SmartBar
     *
     * @return true表示有SmartBar
     */
    public static boolean hasSmartBar() {
        // Listed device names are answered directly, before the reflective lookup is tried.
        if (android.os.Build.DEVICE.equals("m1note")) {
            return true;
        } else if (android.os.Build.DEVICE.equals("mx3")) {
            return true;
        }
        try {
            // 新型号通过反射调用Build上的方法判断
            Method method = Class.forName("android.os.Build")
                    .getMethod("hasSmartBar");
            // Calls a static hasSmartBar method on Build if the platform has one; any failure,
            // including its absence, falls to the catch below.
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            // 反射失败，该型号设备可能没有实现该方法，采用规则区分
            if (android.os.Build.DEVICE.equals("mx2")) {
                return true;
            } else if (Build.DEVICE.equals("mx")) {
                return false;
            } else if (android.os.Build.DEVICE.equals("m9")) {
                return false;
            }
        }
        // Reached only when the reflective call failed and the device matched none of the fallback
        // names.
        return false;
    }
}
