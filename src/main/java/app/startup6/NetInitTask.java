/*
 * Startup callback that, when it completes, turns off the request engine's cache flag and records
 * the current wall-clock time as the launcher's last resume time.
 */
package app.startup6;

import android.app.Application;

import com.quanoto.modules.net.QuanotoRequestEngine;

import app.init.CallbackTask;

import app.launcher.LauncherRuntime;

import java.util.HashMap;

public class NetInitTask extends CallbackTask {
    public NetInitTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> context) {
        QuanotoRequestEngine.cacheEnabled = false;
        LauncherRuntime.lastResumeTime = System.currentTimeMillis();
    }
}
