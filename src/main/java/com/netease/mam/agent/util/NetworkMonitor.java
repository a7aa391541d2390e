/*
 * Listens for system connectivity-change broadcasts and, on each one, queues a single fixed task
 * that resyncs the stored mobile network type and then calls three other refresh routines. start
 * registers the receiver, and stop unregisters it and drops the context. The single-thread
 * executor runs queued tasks one at a time, so a burst of broadcasts runs the task repeatedly in
 * sequence rather than concurrently.
 */
package com.netease.mam.agent.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkMonitor
{
    private Context context;
    private boolean registerFailed;
    private ConnectionChangeReceiver connectionReceiver;
    private final ExecutorService singleThreadExecutor;
    private final Runnable mRunnable;
    
    public NetworkMonitor() {
        this.registerFailed = false;
        this.singleThreadExecutor = Executors.newSingleThreadExecutor();
        this.mRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads the context field when the task runs, not when it was queued.
                NetworkUtils.synNetworkTypeInMobile(NetworkMonitor.this.context);
                com.netease.mam.agent.netdiagno.a.o();
                e.o();
                a.aG();
            }
        };
    }
    
    boolean isRegisterFailed() {
        return this.registerFailed;
    }
    
    public void start(final Context context) {
        this.context = context;
        this.connectionReceiver = new ConnectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            context.registerReceiver(this.connectionReceiver, intentFilter);
        }
        catch (Exception ex) {
            this.registerFailed = true;
            // Nulling the receiver makes stop skip unregistering one that was never registered.
            this.connectionReceiver = null;
            LogUtils.logConsole(ex.getMessage());
        }
    }
    
    public void stop() {
        if (this.context != null && this.connectionReceiver != null) {
            this.context.unregisterReceiver(this.connectionReceiver);
            this.connectionReceiver = null;
        }
        // Cleared even when nothing was registered, so a later start must supply the context
        // again.
        this.context = null;
    }
    
    public class ConnectionChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                NetworkMonitor.this.singleThreadExecutor.submit(NetworkMonitor.this.mRunnable);
            }
        }
    }
}
