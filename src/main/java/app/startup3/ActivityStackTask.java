/*
 * Registers a ForegroundTracker listener that calls WindVaneConfig.registerDefaults whenever the
 * tracker reports a move to the background; foreground reports do nothing.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.config2.WindVaneConfig;
import com.quanoto.app.ForegroundTracker;

import java.util.HashMap;

public class ActivityStackTask extends CallbackTask {

  public ActivityStackTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    ForegroundTracker.init(application).addListener(new ForegroundTracker.ForegroundListener() {
      @Override public void onForeground() {

      }

      @Override public void onBackground() {
        WindVaneConfig.registerDefaults();
      }
    });
  }
}
