/*
 * Determines the device's current connection type as a NetworkType and keeps it in a static field.
 * Readers call getNetworkTypeInMobile, which fills or refreshes the field through
 * synNetworkTypeInMobile when it is still null or the agent's monitor reports a failed
 * registration. Otherwise it returns the stored value. The no-argument getter takes its Context
 * from MamAgent.
 */
package com.netease.mam.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.NetworkType;

public class NetworkUtils {

    /**
     * Shared by every caller; it changes only inside synNetworkTypeInMobile.
     */
    private static NetworkType netWorkType;

    public static NetworkType getNetworkTypeInMobile() {
    	Context context = MamAgent.get().getAgentContext();
        return getNetworkTypeInMobile(context);
    }


    public static NetworkType getNetworkTypeInMobile(Context context) {
		// Once set, the stored value is returned unchanged unless the monitor's registration
		// failed, in which case every call queries the system again.
		if (netWorkType == null || MamAgent.get().getMonitor().isRegisterFailed()) {
			synNetworkTypeInMobile(context);
		}

		return netWorkType;
	}

    public static void synNetworkTypeInMobile(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = null;

            // A failing query is logged and treated like having no active network.
            try {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                LogUtils.logConsole(e.getMessage());
            }

            if (networkInfo != null) {
                // Mobile links are mapped by radio subtype: LTE gives 4G, HSPAP gives 3G, and a
                // subtype listed in no case gives DEFAULT.
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
                        case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
                        case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netWorkType = NetworkType.NETWORK_TYPE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3g
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:

                            netWorkType = NetworkType.NETWORK_TYPE_3G ;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            netWorkType = NetworkType.NETWORK_TYPE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netWorkType = NetworkType.NETWORK_TYPE_4G;
                            break;
                        default:
                            netWorkType = NetworkType.NETWORK_TYPE_DEFAULT;
                            break;
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWorkType = NetworkType.NETWORK_TYPE_WIFI;
                }

            } else {
                // No active network, or no connectivity service, gives NONE.
                netWorkType = NetworkType.NETWORK_TYPE_NONE;
            }
        } else {
            netWorkType = NetworkType.NETWORK_TYPE_NONE;
        }

    }

}
