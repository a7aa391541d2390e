/*
 * Keeps a process-wide string naming the current network, refreshed by syncNetworkType and read by
 * getNetworkType. The value is empty when disconnected, wifi_ plus the SSID on Wi-Fi, and on
 * cellular mobile_ plus the operator from the configured OperatorSupplier, or mobile_cellphone.
 * Writes happen under the class lock and the field is volatile, so readers see the latest value
 * without locking.
 */
package com.netease.hearttouch.hthttpdns.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.hearttouch.hthttpdns.HTHttpDNS;

public class NetworkUtil {

    public static final String OPERATOR_CELLPHONE = "mobile_cellphone";
    public static final String NETWORK_TYPE_WIFI_PREFIX = "wifi_";
    public static final String NETWORK_TYPE_MOBILE_PREFIX = "mobile_";
    public static final String NETWORK_TYPE_NO_CONNECT = "";

    private static volatile String strNetworkType = "";
    private static final String NETWORK_TYPE_OTHER = "other";
    private static final String OPERATOR_MOBILE = "mobile";
    private static final String OPERATOR_UNICOM = "unicom";
    private static final String OPERATOR_TELECOM = "telecom";

    public static String getNetworkType() {
        return strNetworkType;
    }

    public static boolean changed(String network, String isp) {

        return false;

    }

    /**
     * Returns null when the Wi-Fi manager throws or has no connection info; otherwise the SSID is
     * returned exactly as the platform reports it.
     */
    private static String getWifiSSID(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = mWifiManager.getConnectionInfo();
        } catch (Exception e) {

        }
        if (info != null) {
            return info.getSSID();
        } else {
            return null;
        }
    }

    /**
     * An unavailable or unconnected network, or any type other than Wi-Fi or mobile, stores the
     * empty string.
     */
    public static void syncNetworkType(final Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        String networkType;
        if (info == null || !info.isAvailable() || !info.isConnected()) {
            networkType = NETWORK_TYPE_NO_CONNECT;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            String wifiSSID = getWifiSSID(context);
            // When the SSID cannot be read yet, wifi_unknown is stored now and the SSID is read
            // again 500 ms later on the main thread.
            if (TextUtils.isEmpty(wifiSSID)) {
                networkType = NETWORK_TYPE_WIFI_PREFIX + "unknown";
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String wifiSSID = getWifiSSID(context);
                        synchronized (NetworkUtil.class) {
                            // The retry writes only while the value is still wifi_unknown, so a
                            // newer result from another sync is left alone.
                            if (!(NETWORK_TYPE_WIFI_PREFIX + "unknown").equals(strNetworkType)) {
                                return;
                            }
                            if (wifiSSID != null) {
                                strNetworkType = NETWORK_TYPE_WIFI_PREFIX + wifiSSID;
                            } else {
                                strNetworkType = NETWORK_TYPE_WIFI_PREFIX + "unknown";
                            }
                        }
                    }
                }, 500);
            } else {
                networkType = NETWORK_TYPE_WIFI_PREFIX + wifiSSID;
            }
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

            // This equals OPERATOR_CELLPHONE and stays when no supplier is set or the supplier
            // returns an empty name.
            networkType = NETWORK_TYPE_MOBILE_PREFIX + "cellphone";
            OperatorSupplier operatorSupplier = HTHttpDNS.getInstance().getOperatorSupplier();
            if (operatorSupplier != null) {
                String strOpeartor = operatorSupplier.getOperator();
                if (!TextUtils.isEmpty(strOpeartor)) {
                    networkType = NETWORK_TYPE_MOBILE_PREFIX + strOpeartor;
                }
            }

        } else {
            networkType = NETWORK_TYPE_NO_CONNECT;
        }
        synchronized (NetworkUtil.class) {
            strNetworkType = networkType;
        }
    }

}
