// Stand-in for the Taobao APM monitor SDK (com.taobao.monitor / com.taobao.application), which is not
// in the app: the monitor's view of the app. The monitor is never started here, so it knows no top
// activity.
package com.taobao.application.common.impl;

import android.app.Activity;

public class ApmImpl {

    private static final ApmImpl INSTANCE = new ApmImpl();

    public static ApmImpl instance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return null;
    }
}
