// Stand-in for the Taobao APM monitor SDK (com.taobao.monitor / com.taobao.application), which is not
// in the app: the monitor's process-wide state. The monitor is never started here, so it holds no
// context.
package com.taobao.monitor.impl.common;

import android.content.Context;

public class Global {

    private static final Global INSTANCE = new Global();

    public static Global instance() {
        return INSTANCE;
    }

    public Context context() {
        return null;
    }

}
