/*
 * Sets up crash reporting at startup. It routes RxJava errors to KLog and enables the crash
 * reporter with ANR, thread and system log dumps. It tags native reports with process bitness and
 * attaches a listener carrying build and runtime extras. All steps share one try block, so a
 * failure skips the later steps and is logged instead of thrown.
 */
package app.startup3;

import android.app.Application;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import app.init.CallbackTask;
import app.log.KLog;
import app.share5.WebViewSettings;
import app.startup.AppInfo2;
import app.crash.CrashExtrasListener;
import app.crash.CrashReportConfig;
import app.ui.DeviceIdProvider;
import app.util.ProcessUtils;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.taobao.monitor.impl.processor.launcher.LauncherProcessor;
import com.quanoto.modules.speed.HomeCacheValue;
import config.AppConfig;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;

public class CrashReporterTask extends CallbackTask {

  public CrashReporterTask(String name) {
    super(name);
    shouldRunImmediately(true);
  }

  /**
   * Declared to throw Exception so it fits the Consumer signature that
   * RxJavaPlugins.setErrorHandler expects.
   */
  public static void logRxError(Throwable throwable) throws Exception {
    KLog.errorFormattedWithThrowable("App", "InitBaseCrashReporter", "rxjava error happened: %s",
        throwable, throwable.getMessage());
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    Log.e("initCrashReporter", "init start");
    try {
      // Installed first so undeliverable RxJava errors are logged instead of going through
      // RxJava's default handling, which hands them to the thread's uncaught exception handler.
      RxJavaPlugins.setErrorHandler(error -> logRxError(error));
      ReporterConfigure rc = new ReporterConfigure();
      rc.setEnableDebug(false);
      rc.setEnableDumpSysLog(true);
      rc.setEnableDumpRadioLog(true);
      rc.setEnableDumpEventsLog(true);
      rc.setEnableCatchANRException(true);
      rc.setEnableANRMainThreadOnly(true);
      rc.setEnableDumpAllThread(true);
      rc.enableDeduplication = false;

      MotuCrashReporter crashReporter = MotuCrashReporter.getInstance();
      crashReporter.enable(application.getApplicationContext(), AppInfo2.getUtAgent(),
          AppConfig.appKey, AppInfo2.getChannelVersion(), AppInfo2.getAppNameFromContext(), null,
          rc);
      // SDK_INT is checked first because Process.is64Bit exists only from API 23; older devices
      // report "false".
      crashReporter.addNativeHeaderInfo("isProcess64",
          String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Process.is64Bit()));
      CrashReportConfig config = CrashReportConfig.builder()
          .setContext(application)
          .setChannel(AppInfo2.getAppLabel())
          .setVersion(AppConfig.version)
          .setUserId(DeviceIdProvider.getUtdid())
          .putExtra("BuildHost", AppConfig.buildHost)
          .putExtra("GitLog", AppConfig.gitLog)
          .putExtra("BuildTime", AppConfig.buildTime)
          .putExtra("ComponentId", AppConfig.componentId)
          .putExtra("GitBranch", AppConfig.gitBranch)
          .putExtra("WebView UA", WebViewSettings.getSavedUserAgent())
          .putExtra("Process ", ProcessUtils.getCurrentProcessName())
          .putExtra("Launcher", LauncherProcessor.launcherType)
          .putExtra("HomeSpeed", HomeCacheValue.isSpeedEnabled() ? "2.0" : "1.0")
          .build();
      // The extras, such as WebView UA and HomeSpeed ("2.0" when speed is enabled, else "1.0"),
      // were read once when the config was built above.
      crashReporter.setCrashCaughtListener(new CrashExtrasListener(config));
    } catch (Throwable e) {
      KLog.errorWithThrowable("App", "InitBaseCrashReporter", "init crash reporter error", e);
    }
  }

}
