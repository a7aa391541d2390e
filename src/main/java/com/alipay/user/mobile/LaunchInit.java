/*
 * Runs AliUserInit.init once per process, guarded by a static flag, passing the application
 * context instead of the caller's.
 */
package com.alipay.user.mobile;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchInit {
    static {
        ReportUtil.addClassCallTime(447730467);
    }

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(Context context) {
        if (!initialized.get()) {
            AliUserInit.init(context.getApplicationContext());
            // The flag is set only after init returns, so an exception leaves it false and a later
            // call tries again.
            initialized.set(true);
        }

    }
}
