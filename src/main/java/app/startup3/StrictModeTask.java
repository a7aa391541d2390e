/*
 * Registers a StrictModeHelper listener that reports each violation as a monitor event, but only
 * when the stored "target28NonSdkStrictMode" flag is true. Reading the flag also subscribes a
 * server config observer that saves new values. The check uses whatever is stored at the moment of
 * the read.
 */
package app.startup3;

import android.app.Application;

import account.ServiceRegistry;
import app.config.ConfigService;
import app.init.CallbackTask;
import app.util.PreferenceUtils;
import app.util.StrictModeHelper;
import com.quanoto.modules.track.TrackHelper;

import java.util.HashMap;

public class StrictModeTask extends CallbackTask {

  public StrictModeTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    if (!isStrictModeEnabled()) return;

    StrictModeHelper.registerStrictModeListener(application,
        (component, fieldName, method) -> trackStrictModeEvent(component, fieldName, method));
  }

  public final boolean isStrictModeEnabled() {
    ServiceRegistry.getService(ConfigService.class)
        .observeConfigGroup("isOpenStrictMode", "quanoto_target28_namespace", Boolean.class,
            (isOpenStrictMode) -> saveStrictModeFlag(isOpenStrictMode));
    return PreferenceUtils.getBoolean("target28NonSdkStrictMode", false);
  }

  public static void saveStrictModeFlag(Boolean isOpenStrictMode) {
    // A null config value leaves the stored flag unchanged.
    if (isOpenStrictMode == null) return;
    PreferenceUtils.putBoolean("target28NonSdkStrictMode", isOpenStrictMode);
  }

  public static void trackStrictModeEvent(String component, String fieldName, String packageName) {
    TrackHelper.sendMonitorWithExt(null, component, fieldName, null, null, packageName, null,
        false);
  }

}
