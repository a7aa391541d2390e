// Stand-in for the DAI (on-device compute) SDK's tracker: analytics reports go to the log only.
package com.tmall.android.dai;

import android.util.Log;

public class DaiTracker {

    public static void reportEa(String modelName, String key, String value) {
        Log.d("DaiTracker", modelName + " " + key + "=" + value);
    }
}
