// Stand-in for the DAI (on-device compute) engine's configuration: keeps the application context it is given.
package com.tmall.android.dai.internal.config;

import android.content.Context;

public class DaiConfig {

    private static final DaiConfig INSTANCE = new DaiConfig();

    private Context context;

    public static DaiConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public synchronized Context getContext() {
        return context;
    }
}
