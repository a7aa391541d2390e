/*
 * Starts the APM monitor through SimpleApmInitiator with device, app key, version and process
 * parameters. It then wraps the network sender for tracing and excludes one notification activity
 * from the launcher page list. intercept returns the base result, forced to false when
 * AppConfig.bizType equals "10".
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.log2.ErrorReporter;
import app.startup.AppInfo2;
import app.util.ProcessUtils;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.monitor.adapter.SimpleApmInitiator;
import com.taobao.monitor.impl.logger.Logger;
import com.taobao.monitor.impl.processor.launcher.PageList;
import onelink.facade.OneTraceHelper;
import config.AppConfig;

import java.util.HashMap;

public class ApmInitTask extends CallbackTask {

  public ApmInitTask(String name) {
    super(name);
  }

  @Override public boolean intercept(ExecutionResults<String, Void> results) {
    boolean result = super.intercept(results);
    if (result) {
      // This only narrows the base decision: a false from super stays false, and a true becomes
      // false for bizType "10".
      result = !"10".equals(AppConfig.bizType);
    }
    return result;
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    try {
      Logger.setDebug(false);
      HashMap<String, Object> params = new HashMap<>();
      params.put("deviceId", AppInfo2.getUtdid(application.getApplicationContext()));
      params.put("onlineAppKey", AppConfig.appKey);
      params.put("appVersion", AppInfo2.getVersionName());
      params.put("process", ProcessUtils.getCurrentProcessName());
      // ttid and channel both carry the same app name value.
      params.put("ttid", AppInfo2.getAppNameFromContext());
      params.put("channel", AppInfo2.getAppNameFromContext());
      new SimpleApmInitiator().init(application, params);
      OneTraceHelper.wrapNetworkSender();
      PageList.addBlackPage("com.quanoto.modules.agoo.ThirdNotifyClickedActivity");
    } catch (Throwable e) {
      ErrorReporter.upload(e);
    }
  }

}
