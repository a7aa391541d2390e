/*
 * Calls KLog.initDelegate with the application and logs any Throwable it raises instead of letting
 * it escape the task.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.log.KLog;

import java.util.HashMap;

public class TLogSecondaryTask extends CallbackTask {

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    try {
      KLog.initDelegate(application);
    } catch (Throwable e) {
      KLog.errorWithThrowable("app", "InitMainTLog2_2", "InitMainTLog2_2 init error", e);
    }

  }

  public TLogSecondaryTask(String name) {
    super(name);
  }

}
