/*
 * Launch task that posts the "kill_runnable" from LaunchExtras to TaskExecutor with a 10000 ms
 * delay. The post happens only when TinkerManager reports a forced restart; CancelKillTask removes
 * the same runnable.
 */
package app.launch;

import android.app.Application;

import app.init.CallbackTask;
import app.launcher.LaunchExtras;
import app.patch2.TinkerManager;
import task.TaskExecutor;

import java.util.HashMap;

public class ScheduleKillTask extends CallbackTask {
    public ScheduleKillTask(String id) {
        super(id);
        shouldRunImmediately(true);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> hashMap) {
        Runnable extra = LaunchExtras.getExtra("kill_runnable", null);
        // Both checks must pass: a missing runnable or no forced restart schedules nothing.
        if (extra != null && TinkerManager.isForceRestart()) {
            TaskExecutor.getInstance().postDelayed(extra, 10000L);
        }
    }
}
