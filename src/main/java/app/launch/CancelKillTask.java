/*
 * Launch task that cancels a pending kill: it reads the "kill_runnable" Runnable from LaunchExtras
 * and removes it from TaskExecutor, undoing the delayed post made by ScheduleKillTask.
 */
package app.launch;

import android.app.Application;

import app.init.CallbackTask;
import app.launcher.LaunchExtras;
import task.TaskExecutor;

import java.util.HashMap;

public class CancelKillTask extends CallbackTask {
    public CancelKillTask(String id) {
        super(id);
        shouldRunImmediately(true);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> hashMap) {
        Runnable extra = LaunchExtras.getExtra("kill_runnable", null);
        // A null extra means no runnable was stored, so there is nothing to remove.
        if (extra != null) {
            TaskExecutor.getInstance().removeCallbacks(extra);
        }
    }
}
