/*
 * Initializes the Mtop environment. In debug builds only, it then loads a class by name and calls
 * its init method with the application through reflection.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import com.quanoto.app.launcher.biz.point3.MtopEnv;
import config.AppConfig;
import app.util.AppContextHolder;

import java.lang.reflect.Method;
import java.util.HashMap;

public class MtopEnvTask extends CallbackTask {

  public MtopEnvTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    MtopEnv.initMtop(application);
    initTMDisguiser();
  }

  public void initTMDisguiser() {
    try {
      if (AppConfig.debug) {
        // loaded by reflection, only present in debug builds
        Class clazz = Class.forName("com.tmall.wireless.disguiser.TMDisguiser");
        Method m = clazz.getMethod("init", Application.class);
        // The null target means init must be static. Any Exception from the lookup or the call is
        // ignored, so an absent class is a silent no-op.
        m.invoke((Object) null, AppContextHolder.application);
      }
    } catch (Exception ignored) {
    }
  }

}
