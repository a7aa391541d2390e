/*
 * Immediate-run startup task that hands the application to NetworkConfig.initNetwork and does
 * nothing else.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import netconfig.NetworkConfig;

import java.util.HashMap;

public class ModuleInitTask extends CallbackTask {

  public ModuleInitTask(String name) {
    super(name);
    shouldRunImmediately(true);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    NetworkConfig.initNetwork(application);
  }
}
