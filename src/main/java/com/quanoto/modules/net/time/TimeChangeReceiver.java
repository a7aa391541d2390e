/*
 * Broadcast receiver that, on any intent it receives, asks ServerTimeSync to resync time, but only
 * while the network is connected.
 */
package com.quanoto.modules.net.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.time.ServerTimeSync;

import app.util.NetworkUtils2;

public class TimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils2.isConnected()) {
            return;
        }
        // Any exception from the sync is caught and printed, so none escapes onReceive.
        try {
            ServerTimeSync.syncTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
