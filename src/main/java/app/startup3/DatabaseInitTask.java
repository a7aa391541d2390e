/*
 * Installs a database error listener on QuanotoDBHelper that forwards each reported error to
 * TrackHelper as a process/exception monitor event.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.log.KLog;
import com.quanoto.base.data.ErrorListener;
import com.quanoto.base.data.QuanotoDBHelper;
import com.quanoto.modules.track.TrackHelper;
import app.util.AppContextHolder;

import java.util.HashMap;

public class DatabaseInitTask extends CallbackTask {

  public DatabaseInitTask(String name) {
    super(name);
    shouldRunImmediately(true);
  }

  @Override public void onComplete(Application app, HashMap<String, Object> args) {
    QuanotoDBHelper.setErrorListener(new ErrorListener() {
      @Override public void onError(String componentName, String target, String msg, Throwable e) {
        try {
          // Uses e.getLocalizedMessage(). A failure while sending, including a null e, is caught
          // and logged to KLog instead of escaping the listener.
          TrackHelper.sendMonitor(AppContextHolder.application, "process",
              "exception", target, msg, e.getLocalizedMessage(), false);
        } catch (Throwable throwable) {
          KLog.errorWithThrowable("launch", "InitBaseDatabase", "init database  error !", throwable);
        }
      }
    });
  }

}
