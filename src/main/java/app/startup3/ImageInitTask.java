/*
 * Startup task that initializes ApmManager2 through its companion with the application; the args
 * map is unused.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import apm.report.ApmManager2;

import java.util.HashMap;

public class ImageInitTask extends CallbackTask {

  public ImageInitTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    ApmManager2.Companion.init(application);
  }
}
