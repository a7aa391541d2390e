/*
 * Startup task that, on completion, initializes the registered WebView engine unless it is already
 * initialized. It also narrows the base class's interception check by launch type.
 */
package app.startup5;

import android.app.Application;

import account.ServiceRegistry;

import app.bridge.events.WebViewEngine;
import app.init.CallbackTask;
import app.launcher.LauncherRuntime;

import com.taobao.android.job.core.task.ExecutionResults;

import java.util.HashMap;

import app.util.AppContextHolder;

public class MainInitTask extends CallbackTask {
    public MainInitTask(String id) {
        super(id);
    }

    @Override
    public void onComplete(Application context, HashMap<String, Object> initParams) {
        WebViewEngine webViewProvider = ServiceRegistry.getService(WebViewEngine.class);
        // Uses the application from AppContextHolder rather than the one passed in, and expects
        // the registry to return a service.
        if (!webViewProvider.isInited()) webViewProvider.init3(AppContextHolder.getApplication(), "task");
    }

    @Override
    public boolean intercept(ExecutionResults<String, Void> executionResults) {
        // Intercepts only when the base class does and launchType is neither 1 nor 4.
        return super.intercept(executionResults) && LauncherRuntime.launchType != 1 && LauncherRuntime.launchType != 4;
    }
}
