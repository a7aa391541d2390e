/*
 * On each broadcast, while the static initialized flag is false, refreshes the network state and
 * stores the detailed network type in NetworkUtils.networkType; any exception is printed and
 * ignored.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanoto.common.utils.NetworkUtils;

public class InitReceiver extends BroadcastReceiver {
    public static boolean initialized = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!initialized) {
            try {
                NetworkUtils.checkNetworkState(context);
                NetworkUtils.networkType = NetworkUtils.getDetailedNetworkType(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
