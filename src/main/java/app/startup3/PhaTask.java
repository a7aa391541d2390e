/*
 * Startup task that passes the application and the scheduler's args map unchanged to
 * PhaFacade.initPha.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import com.quanoto.pha.PhaFacade;

import java.util.HashMap;

public class PhaTask extends CallbackTask {

  public PhaTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    PhaFacade.initPha(application, args);
  }

}
