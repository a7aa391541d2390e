// Stand-in for the Alipay inside SDK's exception logger (the SDK's analytics logger is not served):
// each report goes to the device log under its biz and case, nothing is uploaded.
package com.alipay.android.phone.inside.log.api.ex;

import android.util.Log;

public class ExceptionLogger {
    private static final String TAG = "inside";

    public void reportException(String biz, String caseName, Throwable t) {
        Log.w(TAG, biz + "|" + caseName, t);
    }

    public void reportError(String biz, String caseName, String detail) {
        Log.w(TAG, biz + "|" + caseName + "|" + detail);
    }
}
