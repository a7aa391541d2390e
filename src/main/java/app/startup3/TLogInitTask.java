/*
 * Sets up KLog with a LogConfig built from the debug flag, app key, process name, app version, the
 * account's user id and the device UTDID.
 */
package app.startup3;

import android.app.Application;

import account.AccountService;
import account.ServiceRegistry;
import app.init.CallbackTask;
import app.log.KLog;
import app.log.LogConfig;
import app.startup.AppInfo2;
import app.util.ProcessUtils;
import config.AppConfig;

import java.util.HashMap;

public class TLogInitTask extends CallbackTask {

  public TLogInitTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {

    try {
      // All values are read inside the try, so a failure in any of them, such as the account
      // lookup, skips setup and is logged instead.
      KLog.setup(new LogConfig.Builder().setDebug(AppConfig.debug)
        .setApplication(application)
        .setBizName(AppConfig.appKey)
        .setProcessName(ProcessUtils.getCurrentProcessName())
        .setAppVersion(AppConfig.appVersion)
        .setUserId(ServiceRegistry.getService(AccountService.class).getUserId())
        .setDeviceId(AppInfo2.getUtdid(application))
        .build());
    } catch (Throwable e) {
      KLog.errorWithThrowable("app", "InitMainTLog2_1", "InitMainTLog2_1 init error", e);
    }

  }

}
