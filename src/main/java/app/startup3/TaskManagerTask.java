/*
 * Initializes the WebViewEngine service with the "task" tag unless it is already initialized.
 * intercept keeps the base result only when LauncherRuntime.launchType is 1 or 4.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.launcher.LauncherRuntime;
import app.bridge.events.WebViewEngine;
import account.ServiceRegistry;
import com.taobao.android.job.core.task.ExecutionResults;
import app.util.AppContextHolder;

import java.util.HashMap;

public class TaskManagerTask extends CallbackTask {

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    WebViewEngine engine = ServiceRegistry.getService(WebViewEngine.class);
    // The isInited check keeps a repeated run from calling init3 twice.
    if (!engine.isInited()) {
      engine.init3(AppContextHolder.application, "task");
    }
  }

  @Override
  public boolean intercept(ExecutionResults<String, Void> results) {
    boolean result = super.intercept(results);
    if (result) {
      int launchType = LauncherRuntime.launchType;
      result = launchType == 1 || launchType == 4;
    }
    return result;
  }

  public TaskManagerTask(String name) {
    super(name);
  }

}
