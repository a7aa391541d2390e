/*
 * Sends one device event through EventTracker with the app key and UTDID. intercept returns true
 * only when the base check passes and the build flavor is "autoTest".
 */
package app.startup3;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.init.CallbackTask;
import app.log2.ErrorReporter;
import app.startup.AppInfo2;
import app.tracking.EventTracker;
import com.taobao.android.job.core.task.ExecutionResults;
import config.AppConfig;

import java.util.HashMap;

public class DeviceTrackTask extends CallbackTask {

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    try {
      Context content = application.getApplicationContext();
      String utdid = AppInfo2.getUtdid(content);
      String appKey = AppInfo2.getAppKey();
      EventTracker.getInstance().trackEvent(appKey, utdid, null);
    } catch (Throwable e) {
      // Any Throwable is uploaded via ErrorReporter, so a tracking failure does not leave the
      // task.
      ErrorReporter.upload(e);
    }
  }

  @Override public boolean intercept(ExecutionResults<String, Void> results) {
    boolean result = super.intercept(results);
    if (result) {
      // TextUtils.equals treats a null buildFlavor as unequal, so the result becomes false.
      result = TextUtils.equals(AppConfig.buildFlavor, "autoTest");
    }
    return result;
  }

  public DeviceTrackTask(String name) {
    super(name);
  }

}
