// Stand-in for the Alipay inside SDK's monitor logger (the SDK's analytics logger is not served): a
// reported value goes to the device log, nothing is uploaded.
package com.alipay.android.phone.inside.log.api;

import android.util.Log;

public class MonitorLogger {
    public void reportValue(String biz, String name, long value) {
        Log.i("inside", biz + "|" + name + "|" + value);
    }
}
