/*
 * Collects registered services that implement ModeObserver and are not java.lang.reflect.Proxy
 * instances. It submits one TaskExecutor job per service that calls onExitMode and times it. Only
 * calls taking over 100 ms are logged. onComplete does not wait for these jobs.
 */
package app.startup3;

import android.app.Application;
import android.os.SystemClock;

import account.ModeObserver;
import account.BaseView;
import account.ServiceRegistry;
import app.init.CallbackTask;
import app.log.KLog;
import task.TaskExecutor;
import task.TaskRunnable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

public class ServiceWarmupTask extends CallbackTask {

  public ServiceWarmupTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    // keep only real ModeObserver implementations, skipping proxies
    ArrayList<ModeObserver> services = new ArrayList<>();
    for (BaseView baseView : ServiceRegistry.getServices()) {
      if (baseView instanceof ModeObserver && !(baseView instanceof Proxy)) {
        services.add((ModeObserver) baseView);
      }
    }
    if (services.size() > 0) {
      for (ModeObserver observer : services) {
        TaskExecutor.getInstance().execute(new TaskRunnable() {
          @Override public void run() {
            // uptimeMillis is monotonic, so wall-clock changes don't skew the cost. Example: a
            // start of 5000 and an end of 5150 give 150, which exceeds 100 and is logged.
            long startTime = SystemClock.uptimeMillis();
            observer.onExitMode();
            long cost = SystemClock.uptimeMillis() - startTime;

            if (cost > 100) {
              KLog.debug("InitMainServices", "subThread",
                  observer.toString() + " : " + String.valueOf(cost));
            }
          }
        });
      }
    }
  }

}
