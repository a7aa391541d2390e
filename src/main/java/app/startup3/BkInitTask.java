/*
 * Startup task that triggers ServerTimeSync.syncTime when completed, without using the application
 * or args.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.time.ServerTimeSync;

import java.util.HashMap;

public class BkInitTask extends CallbackTask {

  public BkInitTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    ServerTimeSync.syncTime();
  }
}
