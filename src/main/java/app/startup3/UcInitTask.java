/*
 * Immediate-run startup task that initializes the WebViewPool singleton with the application.
 * intercept keeps the base result only when LauncherRuntime.launchType is 1 and returns false for
 * every other type.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.launcher.LauncherRuntime;
import app.preload2.WebViewPool;
import com.taobao.android.job.core.task.ExecutionResults;

import java.util.HashMap;

public class UcInitTask extends CallbackTask {

  public UcInitTask(String name) {
    super(name);
    shouldRunImmediately(true);
  }

  @Override
  public boolean intercept(ExecutionResults<String, Void> results) {
    boolean result = super.intercept(results);
    if(result){
      int launchType = LauncherRuntime.launchType;
      result = launchType == 1;
    }
    return result;
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    WebViewPool.getInstance().init(application);
  }

}
