// Stand-in for the NetEase vcloud SDK's device information helper, which the transcoding log writes
// at the head of its file: device id, network speed and carrier, read from the Android services.
package com.netease.transcoding.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfoHelper {
    public final Context context;
    public ConnectivityManager connectivityManager;

    public DeviceInfoHelper(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** True on an LTE link, the only mobile link counted as fast here. */
    public boolean isFastMobileNetwork() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info != null && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    public String getIsp() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
