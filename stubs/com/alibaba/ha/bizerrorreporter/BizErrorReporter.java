// Stand-in for the business-error reporter of Alibaba HA crash/error reporting
// (com.alibaba.ha.bizerrorreporter). Reports are written to the log only.
package com.alibaba.ha.bizerrorreporter;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

public class BizErrorReporter {

    private static final BizErrorReporter INSTANCE = new BizErrorReporter();

    public static BizErrorReporter getInstance() {
        return INSTANCE;
    }

    public void send(Context context, BizErrorModule module) {
        if (module != null) {
            Log.w("BizErrorReporter", module.toString(), module.throwable);
        }
    }
}
