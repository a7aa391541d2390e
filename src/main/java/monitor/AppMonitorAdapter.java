package monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * The template engine's monitor hook (PelriToManager hands it to the engine): alarms and counters
 * go to AppMonitor.
 */
public class AppMonitorAdapter {

    public void alarmCommitSuccess(String module, String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
    }

    public void alarmCommitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
    }

    public void counterCommit(String module, String monitorPoint, double value) {
        AppMonitor.Counter.commit(module, monitorPoint, value);
    }
}
