/*
 * Startup callback that, on a TaskExecutor thread, inflates the home_v7_tab layout with the
 * ViewWrapContext the launcher stored under "view_context" and caches the resulting View under
 * HOME_VIEW_KEY for later use. Nothing is cached when that context is absent.
 */
package app.flutter;

import android.app.Application;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import app.init.CallbackTask;
import app.launcher.LaunchExtras;
import app.launcher.LauncherRuntime;

import com.quanoto.R;
import com.quanoto.modules.speed.HomeCacheValue;
import com.quanoto.modules.speed.ViewWrapContext;
import com.taobao.android.job.core.task.ExecutionResults;

import java.util.HashMap;

import task.TaskExecutor;
import task.TaskRunnable;

public class PreWarmHomeViewTask extends CallbackTask {

    public PreWarmHomeViewTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(final Application app, HashMap<String, Object> params) {
        TaskExecutor.getInstance().execute(new TaskRunnable() {
            @Override
            public void run() {
                try {
                    ViewWrapContext viewWrapContext = LaunchExtras.getExtra("view_context", null);
                    if (viewWrapContext != null) {
                        // With a null parent the root's layout_ attributes are not applied, so
                        // whoever adds this view to a container supplies its layout params.
                        View view = LayoutInflater.from(viewWrapContext).inflate(R.layout.home_v7_tab, null);
                        HomeCacheValue.put(HomeCacheValue.HOME_VIEW_KEY, view);
                    }
                } catch (Exception e) {
                    Log.e("PreWarm", "InitWarmHomeCacheAct error");
                }
            }
        });
    }

    /**
     * Intercepts only when the base class would, the home cache is enabled and the launch is not
     * normal.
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
