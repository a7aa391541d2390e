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

    public void addException(String biz, String caseName, Throwable t) {
        reportException(biz, caseName, t);
    }

    public void addException(ExceptionEnum kind, String biz, String caseName, Throwable t) {
        reportException(biz, caseName, t);
    }

    public void addExceptionWithParam(String biz, String caseName, Throwable t, String param) {
        Log.w(TAG, biz + "|" + caseName + "|" + param, t);
    }

    public void logException(String biz, String caseName, Throwable t) {
        reportException(biz, caseName, t);
    }

    public void addError(String biz, String caseName, String detail) {
        reportError(biz, caseName, detail);
    }

    public void logError(String biz, String caseName, String detail) {
        reportError(biz, caseName, detail);
    }

    public void addAbnormal(String biz, String caseName, String detail) {
        reportError(biz, caseName, detail);
    }

    public void addAbnormalWithoutParam(String biz, String caseName) {
        reportError(biz, caseName, "");
    }
}
