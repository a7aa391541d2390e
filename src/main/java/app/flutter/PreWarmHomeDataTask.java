/*
 * Startup callback that, on a TaskExecutor thread, calls HomeCacheValue.d, loads the cached home
 * model, stores it under KEY_HOME_RESPONSE and then passes it with the application to
 * HomeCacheValue.i and j.
 */
package app.flutter;

import android.app.Application;
import android.util.Log;

import app.init.CallbackTask;
import app.launcher.LauncherRuntime;

import com.quanoto.modules.main.controller.HomeV7Repository;
import com.quanoto.modules.main.model.HomeV7ResponseModel;
import com.quanoto.modules.speed.HomeCacheValue;
import com.taobao.android.job.core.task.ExecutionResults;

import java.util.HashMap;

import task.TaskExecutor;
import task.TaskRunnable;

public class PreWarmHomeDataTask extends CallbackTask {

    public PreWarmHomeDataTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(final Application app, HashMap<String, Object> params) {
        TaskExecutor.getInstance().execute(new TaskRunnable() {
            @Override
            public void run() {
                try {
                    HomeCacheValue.d();
                    HomeV7ResponseModel model = HomeV7Repository.loadCachedHomeModel();
                    // The model is stored before i and j run, so a failure in either still leaves
                    // the cached response in place.
                    HomeCacheValue.put(HomeCacheValue.KEY_HOME_RESPONSE, model);
                    HomeCacheValue.i(model, app);
                    HomeCacheValue.j(model, app);
                } catch (Exception e) {
                    Log.e("PreWarm", "InitHomeData error");
                }
            }
        });
    }

    /**
     * Intercepts only when the base class would and, in addition, the home cache is enabled and
     * the launch is not normal; for example, a base result of true on a normal launch yields
     * false.
     */
    @Override
    public boolean intercept(ExecutionResults<String, Void> depends) {
        boolean intercept = super.intercept(depends);
        if (intercept) {
            if (HomeCacheValue.enabled && !LauncherRuntime.isNormalLaunch()) {
                return true;
            }
        }
        return false;
    }
}
