/*
 * Classifies the device's connection from ConnectivityManager and TelephonyManager into labels
 * such as "wifi", "2g", "3g", "4g", "wap", "unknown" and "disconnect", with separate methods
 * grading mobile types differently. checkNetworkState instead writes the shared static flags
 * networkAvailable and trafficSaveMode and may show a toast. A download-speed sampler keeps its
 * last reading in static fields and is driven by SpeedSampleTask. The Context-free variants use
 * the application instance, and those inspecting the active network route through activeNetwork,
 * which turns failures into null.
 */
package com.quanoto.common.utils;

import app.util.ToastUtils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quanoto.app.HTApplication;
import com.quanoto.spring.ui.goodsdetail.InitReceiver;

import java.util.List;
import java.util.TimerTask;

public class NetworkUtils {
    /**
     * Used by getNetworkType to choose between "3g" and "2g". EHRPD, the EVDO revisions, the HSPA
     * family, UMTS and also LTE count as true. 1xRTT, CDMA, EDGE, GPRS, iDEN, unknown and any type
     * not listed count as false, as does a missing TelephonyManager.
     */
    private static boolean isThirdGenNetwork(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isThirdGen = false;
        if (manager == null) {
            return isThirdGen;
        }
        switch (manager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:// 1xRTT: CDMA 2G
                isThirdGen = false;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:// CDMA: Either IS95A or IS95B
                isThirdGen = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:// EDGE: 2.75G EDGE 提高 GPRS 的传输速率
                isThirdGen = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                isThirdGen = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0://EVDO_0: CDMA EVDO revision 0
                isThirdGen = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A://EVDO_A: CDMA EVDO revision A
                isThirdGen = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B://EVDO_B: CDMA EVDO revision B
                isThirdGen = true;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:// GPRS: 2.5G GPRS 分组交换
                isThirdGen = false;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA: // HSDPA: 3G
                isThirdGen = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:// HSPA: 3G HSDPA HSUPA 技术
                isThirdGen = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                isThirdGen = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:// HSUPA: 3G
                isThirdGen = true;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:// IDEN: iDen 专属于摩托罗拉手机
                isThirdGen = false;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE://LTE: 4G
                isThirdGen = true;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS: //UMTS: 3G WCDMA 联通3G
                isThirdGen = true;
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:// UNKNOWN
                isThirdGen = false;
                break;
            default:
                return isThirdGen;
        }
        return isThirdGen;
    }


    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        // Returns "disconnect" when there is no service, no active network or the network is not
        // connected, and "wifi" for Wi‑Fi. Any other connected type, such as Ethernet, gives
        // "unknown".
        ConnectivityManager cm = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        if (cm == null) {
            return "disconnect";
        }

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return "disconnect";
        }

        if (ni.isConnected()) {
            String netType = ni.getTypeName();
            if ("WIFI".equalsIgnoreCase(netType)) {
                return "wifi";
            }

            if ("MOBILE".equalsIgnoreCase(netType)) {
                // A configured default proxy host marks the mobile link as "wap" regardless of
                // radio generation; otherwise even LTE reports "3g" through isThirdGenNetwork.
                String host = Proxy.getDefaultHost();
                if (TextUtils.isEmpty(host)) {
                    return isThirdGenNetwork(context) ? "3g" : "2g";
                } else {
                    return "wap";
                }
            }
        } else {
            return "disconnect";
        }

        return "unknown";
    }

    /**
     * The context argument is ignored in favour of the application. This checks only the mobile
     * and Wi‑Fi entries, so a connected network of another type returns false here but true from
     * isNetworkAvailable.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) HTApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // mobile 3G Data Network
        NetworkInfo.State mobile;
        try {
            // getNetworkInfo returns null for a type the device does not support, and a null
            // manager also throws. Both are caught and count as not connected.
            mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Exception e) {
            e.printStackTrace();
            mobile = null;
        }
        // wifi
        NetworkInfo.State wifi;
        try {
            wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Exception e) {
            e.printStackTrace();
            wifi = null;
        }

        return mobile == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTED;
    }

    /**
     * Baseline for sampleSpeed: the time in ms and the received KB of the previous sample, both
     * zero until the first call.
     */
    private static long lastSampleTime;
    private static long lastRxKb;
    /**
     * Starts true and changes only when checkNetworkState runs.
     */
    public static boolean networkAvailable = true;
    public static String networkType = "wifi";
    /**
     * checkNetworkState sets this to true on slower mobile links, and nothing in this class sets
     * it back.
     */
    public static boolean trafficSaveMode = false;
    /**
     * A single task instance. A TimerTask can be scheduled only once, so this one cannot be
     * rescheduled after cancellation.
     */
    static TimerTask speedTask = new SpeedSampleTask();

    private static long getTotalRxKb() {
        ApplicationInfo applicationInfo = HTApplication.getInstance().getApplicationContext().getApplicationInfo();
        // The per-UID query only decides support: on UNSUPPORTED this returns 0, and otherwise the
        // device-wide total in KB.
        return TrafficStats.getUidRxBytes(applicationInfo.uid) == TrafficStats.UNSUPPORTED ?
                0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    static void sampleSpeed() {
        long nowRxKb = getTotalRxKb();
        long now = System.currentTimeMillis();
        // KB received since the last sample divided by elapsed seconds. For example 500 KB over
        // 2000 ms gives 500 * 1000 / 2000 = 250 kb/s. The first call measures against the zero
        // baselines.
        long speed = (nowRxKb - lastRxKb) * 1000 / (now - lastSampleTime);
        lastSampleTime = now;
        lastRxKb = nowRxKb;
        Logger.debug("speed:" + speed + " kb/s");
    }

    /**
     * 检查当前网络状态
     */
    public static void checkNetworkState(Context context) {
        ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo ni = null;
        if (cm != null) {
            ni = cm.getActiveNetworkInfo();
            if (ni == null) {
                networkAvailable = false;
            }
        } else {
            networkAvailable = false;
        }

        if (ni != null && ni.isConnected()) {
            String netType = ni.getTypeName();
            if ("WIFI".equalsIgnoreCase(netType)) {
                networkAvailable = true;
            } else if ("MOBILE".equalsIgnoreCase(netType)) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // With no TelephonyManager, the flag keeps its previous value for this mobile
                // connection.
                if (manager != null) {
                    // Only HSPAP and LTE keep networkAvailable true; every other mobile type
                    // switches to traffic-save mode and shows the toast on each call.
                    if (manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPAP
                            || manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {// 4G网络
                        networkAvailable = true;
                    } else {// 2G/3G
                        networkAvailable = false;
                        ToastUtils.showToastApp("您处于2G/3G网络环境，Example为您开启节省流量模式");
                        trafficSaveMode = true;
                        // Sets InitReceiver's static flag as well, so this branch changes state
                        // outside this class.
                        InitReceiver.initialized = true;
                        ActivityManager manager1 = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Asks for the two most recent tasks and only logs the second one's top
                        // activity; nothing else uses the result.
                        List<RunningTaskInfo> list1 = manager1.getRunningTasks(2);
                        if (list1.size() > 1) {
                            RunningTaskInfo info1 = list1.get(1);
                            ComponentName activity = info1.topActivity;
                            Logger.debug("ComponentName:" + activity);
                        }
                    }
                }
            } else {
                networkAvailable = false;
            }
        } else {
            networkAvailable = false;
        }
    }

    /**
     * Grades mobile types into "2g", "3g" and "4g", with HSPAP and LTE as "4g"; 1xRTT, EVDO, EHRPD
     * and iDEN fall to "unknown". A network that is present but not connected returns "unknown"
     * here, not "disconnect" as in getNetworkType.
     */
    public static String getDetailedNetworkType(Context context) {
        ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (cm == null) {
            return "disconnect";
        }

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return "disconnect";
        }

        if (ni.isConnected()) {
            String netType = ni.getTypeName();
            if ("WIFI".equalsIgnoreCase(netType)) {
                return "wifi";
            }

            if ("MOBILE".equalsIgnoreCase(netType)) {
                // A missing TelephonyManager also ends in "unknown".
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    switch (manager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:// CDMA: Either IS95A or IS95B
                            return "2g";
                        case TelephonyManager.NETWORK_TYPE_EDGE:// EDGE: 2.75G EDGE 提高 GPRS 的传输速率
                            return "2g";
                        case TelephonyManager.NETWORK_TYPE_GPRS:// GPRS: 2.5G GPRS 分组交换
                            return "2g";
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            return "3g";
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            return "3g";
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "4g";
                        case TelephonyManager.NETWORK_TYPE_HSUPA:// HSUPA: 3G
                            return "3g";
                        case TelephonyManager.NETWORK_TYPE_LTE://LTE: 4G
                            return "4g";
                        case TelephonyManager.NETWORK_TYPE_UMTS: //UMTS: 3G WCDMA 联通3G
                            return "3g";
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:// UNKNOWN
                            return "unknown";
                        default:
                            return "unknown";
                    }
                }
            }
        }

        return "unknown";
    }

    // Forms without a Context (the application's is used), and other names the callers use

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(HTApplication.getInstance());
    }

    /**
     * 当前有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // True only for a connected active network of any type; false when the context is null or
        // the lookup fails.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkConnected(HTApplication.getInstance());
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        // Compares the numeric network type, where getNetworkType compares type names.
        NetworkInfo info = activeNetwork(HTApplication.getInstance());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = activeNetwork(HTApplication.getInstance());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static String getNetworkType() {
        return getNetworkType(HTApplication.getInstance());
    }

    public static String getNetWorkType() {
        return getNetworkType();
    }

    public static String getNetType() {
        return getNetworkType();
    }

    /**
     * Any exception from the system service is caught and reported as null, so callers treat it as
     * no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
