// Stand-in for the ANet network library of Taobao (anet.channel), which is not served:
// the library's monitor. Nothing is uploaded: alarms are written to the log.
package anet.channel.appmonitor;

import android.util.Log;

import anet.channel.statist.AlarmObject;

public class AppMonitor implements IAppMonitor {

    private static final AppMonitor INSTANCE = new AppMonitor();

    public static IAppMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    public void commitAlarm(AlarmObject alarm) {
        if (alarm != null) {
            Log.w("AppMonitor", alarm.module + "/" + alarm.modulePoint + ": " + alarm.errorMsg);
        }
    }
}
