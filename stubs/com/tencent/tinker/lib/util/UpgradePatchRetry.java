// Stand-in for Tinker's patch retry switch (com.tencent.tinker.lib.util.UpgradePatchRetry; Tinker gets
// stand-ins): keeps the flag; no patch is ever retried.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class UpgradePatchRetry {

    private static UpgradePatchRetry sInstance;

    private boolean retryEnable;

    private UpgradePatchRetry() {
    }

    public static synchronized UpgradePatchRetry getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpgradePatchRetry();
        }
        return sInstance;
    }

    public void setRetryEnable(boolean enable) {
        retryEnable = enable;
    }
}
