/*
 * Decides at startup whether to run OlympicMonitorInitializer from two stored preferences. It also
 * registers a config observer that rewrites those preferences, which onComplete reads only here.
 * The stored flag must be true and the stored rate non-zero. Debug builds then always start it;
 * others start it with probability rate/10000.
 */
package app.startup3;

import android.app.Application;

import account.ServiceRegistry;
import app.config.ConfigService;
import app.config.ConfigListener;
import app.crash.OlympicMonitorInitializer;
import config.AppConfig;
import app.init.CallbackTask;
import app.util.PreferenceUtils;

import java.util.HashMap;

public class OlympicTask extends CallbackTask {

  public OlympicTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    boolean openOlympic = PreferenceUtils.getBoolean("open_olympic_performance_task", false);
    if (openOlympic) {
      int rate = PreferenceUtils.getInt("rate_of_open_olympic", 0);
      // A stored rate of 0 leaves monitoring off; the config observer below is still registered.
      // rate is in ten-thousandths
      if (rate != 0 && (AppConfig.debug || Math.random() * 10000 < rate)) {
        new OlympicMonitorInitializer(application).initialize();
      }
    }

    ServiceRegistry.getService(ConfigService.class)
        .observeConfigGroup("open", "quanoto_android_olympic_config", Boolean.class,
            new ConfigListener<Boolean>() {
              @Override public void onServerConfigUpdate(Boolean result) {
                // A null value leaves the stored flag as is. A
                // null or 0 rate is not stored.
                if (result != null) {
                  PreferenceUtils.putBoolean("open_olympic_performance_task", result);
                  if (!result) return;
                  // The returned Integer from this call with a null listener is used as the
                  // current rate value.
                  Integer rate = ServiceRegistry.getService(ConfigService.class)
                      .observeConfigGroup("ten_thousand_of", "quanoto_android_olympic_config",
                          Integer.class, null);
                  if (rate == null || rate == 0) return;
                  PreferenceUtils.putInt("rate_of_open_olympic", rate);
                }
              }
            });
  }

}
