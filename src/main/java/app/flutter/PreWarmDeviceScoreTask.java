/*
 * Startup callback that starts a DeviceScoreEvaluator with a main-looper Handler and the app
 * context. When the evaluator reports a level through its listener, setDeviceLevel writes it to
 * app preferences under "deviceLevel" at once. It then copies the level, on a TaskExecutor thread,
 * into the DeviceScoreManager result if one exists.
 */
package app.flutter;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.init.CallbackTask;

import com.taobao.application.common.impl.AppPreferencesImpl;

import java.util.HashMap;

import app.util.AppContextHolder;
import devicescore.DeviceScoreEvaluator;
import devicescore.DeviceScoreManager;
import task.TaskExecutor;
import task.TaskRunnable;

public class PreWarmDeviceScoreTask extends CallbackTask {

    public PreWarmDeviceScoreTask(String name) {
        super(name);
    }

    private void setDeviceLevel(final int level, float score) {
        AppPreferencesImpl.instance().putInt("deviceLevel", level);
        TaskExecutor.getInstance().execute(new TaskRunnable() {
            @Override
            public void run() {
                // If the manager or its result is null, the in-memory copy is skipped and only the
                // preference value holds the level.
                if (DeviceScoreManager.getInstance() != null && DeviceScoreManager.getInstance().getResult() != null) {
                    DeviceScoreManager.getInstance().getResult().level = level;
                }
            }
        });
    }

    @Override
    public void onComplete(Application app, HashMap<String, Object> params) {
        // Throwable rather than Exception is caught, so Errors raised while building or starting
        // the evaluator are logged instead of reaching the init framework.
        try {
            new DeviceScoreEvaluator().setHandler(new Handler(Looper.getMainLooper()))
                    .setContext(AppContextHolder.context)
                    .setListener((level, score) -> setDeviceLevel(level, score))
                    .start();
        } catch (Throwable e) {
            Log.e("PreWarm", "InitPreWarmDeviceScore error");
        }
    }

}
