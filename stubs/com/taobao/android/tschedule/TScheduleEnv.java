// Stand-in for the TSchedule SDK's environment (com.taobao.android.tschedule), which is not here: the app
// context and the device's utdid; no device id or channel id (ttid) is handed to it in this build.
package com.taobao.android.tschedule;

import android.content.Context;

import app.context.AppGlobals;
import com.ut.device.UTDevice;

public class TScheduleEnv {

    public static Context getContext() {
        return AppGlobals.getAppContext();
    }

    public static String getDeviceId() {
        return null;
    }

    public static String getUtdid() {
        Context context = getContext();
        return context == null ? null : UTDevice.getUtdid(context);
    }

    public static String getTtid() {
        return null;
    }
}
