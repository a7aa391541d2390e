/*
 * Hands SecurityHelper.initUmid with the application context to the shared TaskExecutor instead of
 * running it inline; onComplete returns without waiting for it.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.startup.SecurityHelper;
import task.TaskExecutor;
import task.TaskRunnable;

import java.util.HashMap;

public class PhoneInfoTask extends CallbackTask {

  public PhoneInfoTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    TaskExecutor.getInstance().execute(new TaskRunnable() {
      @Override public void run() {
        SecurityHelper.initUmid(application.getApplicationContext());
      }
    });
  }

}
