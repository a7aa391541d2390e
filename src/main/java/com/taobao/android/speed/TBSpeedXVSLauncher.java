/*
 * Startup hook whose init ignores its application and configuration arguments and only asks
 * TBSpeed to update its UT parameters.
 */
package com.taobao.android.speed;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class TBSpeedXVSLauncher {

    static {
        ReportUtil.addClassCallTime(1578162263);
    }

    public static void init(Application application, HashMap<String, Object> configure) {
        TBSpeed.updateUTParams();
    }

}
