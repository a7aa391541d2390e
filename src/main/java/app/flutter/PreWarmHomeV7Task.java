/*
 * Startup callback that prepares home dynamic content on a TaskExecutor thread. If the launcher
 * stored a ViewWrapContext under "view_context", it builds a tab cache manager from it and caches
 * that under DYNAMIC_MANAGER_KEY. It then loads the cached home model and passes it with the
 * context to HomeCacheValue.h unless the downgrade config reads "true".
 */
package app.flutter;

import android.app.Application;
import android.util.Log;

import app.home.HomeTabDelegate;
import app.init.CallbackTask;
import app.launcher.LaunchExtras;
import app.launcher.LauncherRuntime;

import com.quanoto.modules.main.controller.HomeV7Repository;
import com.quanoto.modules.main.manager.DynamicManagerHolder;
import com.quanoto.modules.main.model.HomeV7ResponseModel;
import com.quanoto.modules.speed.HomeCacheValue;
import com.quanoto.modules.speed.ViewWrapContext;
import com.taobao.android.job.core.task.ExecutionResults;

import java.util.HashMap;

import task.TaskExecutor;
import task.TaskRunnable;

public class PreWarmHomeV7Task extends CallbackTask {

    public PreWarmHomeV7Task(String name) {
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
                        DynamicManagerHolder dynamicManager = HomeTabDelegate.createTabCacheManager(viewWrapContext);
                        HomeCacheValue.put(HomeCacheValue.DYNAMIC_MANAGER_KEY, dynamicManager);
                    }
                    // The model is loaded even when no view context was found, so h may receive a
                    // null context.
                    HomeV7ResponseModel model = HomeV7Repository.loadCachedHomeModel();
                    String value = HomeCacheValue.c(HomeCacheValue.HomeOrangeConfig.homv7DXPreloadDowngrade);
                    // Any value other than the exact string "true", including null, keeps the
                    // preload on.
                    if (!"true".equals(value)) {
                        HomeCacheValue.h(model, viewWrapContext);
                    }
                } catch (Exception e) {
                    Log.e("PreWarm", "InitHomeDX error");
                }
            }
        });
    }

    /**
     * Intercepts only when the base class would, the home cache is enabled and the launch is not a
     * normal one; otherwise returns false.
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
