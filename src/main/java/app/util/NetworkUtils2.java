/*
 * Sorts the app context's active connection into "wifi", "2g", "3g", "4g" or "disconnect"; is4G
 * and isWifi compare against that label. getNetworkState and isConnected read the same active
 * NetworkInfo through the com.alibaba wrapper. isConnected treats a missing ConnectivityManager or
 * any exception as connected.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils2 {

    public static boolean is4G() {
        return "4g".equals(getNetworkType());
    }

    public static boolean isWifi() {
        return "wifi".equals(getNetworkType());
    }


    public static String getNetworkType() {

        ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager.getActiveNetworkInfo(connectivityManager);
            if (networkInfo != null) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                    // WiMAX and Ethernet also come back as "wifi", so isWifi is true for them.
                    case ConnectivityManager.TYPE_WIMAX:
                    case ConnectivityManager.TYPE_ETHERNET:
                        return "wifi";
                    case ConnectivityManager.TYPE_MOBILE:
                        // Only the subtypes listed below map to 2g or 3g. Any other mobile subtype
                        // has no case here, falls out of both switches and reaches "4g".
                        switch (networkInfo.getSubtype()) {

                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_GSM:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                return "2g";

                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                return "3g";

                        }
                }
                // Also reached for any connection type not named above, such as TYPE_BLUETOOTH.
                // The label depends only on the type, so an active NetworkInfo that is not yet
                // connected still gets a label rather than "disconnect".
                return "4g";
            }
        }
        // Only reached when the ConnectivityManager or the active NetworkInfo is null.
        return "disconnect";
    }

    /**
     * Returns null when there is no ConnectivityManager or no active network; otherwise it returns
     * the NetworkInfo state.
     */
    public static NetworkInfo.State getNetworkState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        NetworkInfo networkInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager.getActiveNetworkInfo(connectivityManager);
        if (networkInfo == null) {
            return null;
        } else {
            return networkInfo.getState();
        }
    }

    /**
     * 是否连接
     */
    public static boolean isConnected() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) AppContextHolder.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null ConnectivityManager skips this block and reaches the final return true, like
            // an exception does.
            if (connectivity != null) {
                NetworkInfo info = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager.getActiveNetworkInfo(connectivity);
                if (info != null && info.isConnected()) {// 判断当前网络是否已经连接
                    return true;
                }
                // An active network that is missing, or present but not connected, counts as
                // disconnected.
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 无法获取网络信息时视为已连接
        return true;
    }
}
