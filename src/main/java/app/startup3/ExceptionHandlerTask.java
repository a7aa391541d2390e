/*
 * Immediate-run startup task that first initializes TinkerManager with HTApplication's
 * application-like and a TinkerManagerImpl, then installs CrashRestartHandler.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.crash.CrashRestartHandler;
import com.quanoto.app.HTApplication;
import app.patch2.TinkerManager;
import app.patch2.TinkerManagerImpl;

import java.util.HashMap;

public class ExceptionHandlerTask extends CallbackTask {

  public ExceptionHandlerTask(String name) {
    super(name);
    shouldRunImmediately(true);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    TinkerManager.initialize(HTApplication.getApplicationLike(), new TinkerManagerImpl());
    CrashRestartHandler.install();
  }

}
