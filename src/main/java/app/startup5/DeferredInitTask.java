/*
 * Startup task whose completion starts the WebView pool through TaskExecutor.execute; it also
 * narrows the base class's interception check by launch type.
 */
package app.startup5;

import android.app.Application;

import app.init.CallbackTask;
import app.launcher.LauncherRuntime;
import app.preload2.WebViewPool;

import com.taobao.android.job.core.task.ExecutionResults;

import java.util.HashMap;

import task.TaskExecutor;

public class DeferredInitTask extends CallbackTask{
    public DeferredInitTask(String id) {
        super(id);
    }

    @Override
    public void onComplete(Application context, HashMap<String, Object> initParams) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                WebViewPool.getInstance().init(context);
            }
        });
    }

    @Override
    public boolean intercept(ExecutionResults<String, Void> executionResults) {
        boolean intercept = super.intercept(executionResults);
        // Intercepts only when the base class does and the launch is not a normal one.
        return intercept &&  !LauncherRuntime.isNormalLaunch();
    }
}
