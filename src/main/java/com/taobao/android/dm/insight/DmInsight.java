/*
 * Singleton that tracks configuration changes for crash reports. start stores the context, applies
 * persisted limits, installs the crash listener, registers the monitor points, sets the global
 * config listener, and initialises the switcher and the JS bridge. The context must be stored
 * first, because the preference read uses it. configUpdate and configEffect count a change, append
 * it to orangeModuleList, and push the handler's summary of recent changes into the native crash
 * header.
 */
package com.taobao.android.dm.insight;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.android.dm.insight.module.ConfigModule;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.ConfigCenter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DmInsight {
  /**
   * Entries are appended here and read by index in DmInsightOrangeHandler; the newest entry sits
   * at the end.
   */
  public List<ConfigModule> orangeModuleList = new CopyOnWriteArrayList<>();
  public DmInsightOrangeHandler dmInsightOrangeHandler = new DmInsightOrangeHandler();
  private ConfigCallback orangeConfigCallback = new ConfigCallback();
  private ConfigCounter counter = new ConfigCounter();
  private Context context;

  static {
    ReportUtil.addClassCallTime(-245003195);
  }

  private void addConfig(ConfigModule configModule) {
    orangeModuleList.add(configModule);
    String effectiveInfo = dmInsightOrangeHandler.getEffectiveOrangeInfo();
    // The header is rebuilt from the whole list after each append.
    MotuCrashReporter.getInstance().addNativeHeaderInfo(ConfigModule.moduleName, effectiveInfo);
  }

  public void configEffect(ConfigModule configModule) {
    try {
      counter.effectCount(configModule);
      addConfig(configModule);
    } catch (Throwable throwable) {

    }
  }

  public void configUpdate(ConfigModule configModule) {
    try {
      counter.updateCount(configModule);
      addConfig(configModule);
    } catch (Throwable throwable) {

    }
  }

  public Context context() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public void start(Context context) {
    this.context = context;
    updateParametersFromSp();
    CrashCallbacForConfig crashCallbacForConfig = new CrashCallbacForConfig();
    MotuCrashReporter.getInstance().setCrashCaughtListener(crashCallbacForConfig);
    counter.regist();

    ConfigCenter.getInstance().setGlobalListener(orangeConfigCallback);
    DmInsightSwitcher.create().init();
    DmInsightBridge.init();
  }

  /**
   * Overrides the handler's defaults only for keys present in the "dminsight" preferences, which
   * DmInsightSwitcher writes. Only start calls this method, so values written later take effect at
   * the next start.
   */
  private void updateParametersFromSp() {
    SharedPreferences sharedPreferences = context.getSharedPreferences("dminsight",
        0);
    if (sharedPreferences.contains("orange_effective_time_range")) {
      Integer orangeEffctiveTimeRange = sharedPreferences.getInt("orange_effective_time_range",
          DmInsightConstants.ORANGE_EFFECTIVE_TIME_RANGE_DEFAULT);
      dmInsightOrangeHandler.setOrangeEffectiveTimeRange(orangeEffctiveTimeRange);
    }
    if (sharedPreferences.contains("orange_effective_number")) {
      Integer orangeEffectiveNumber = sharedPreferences.getInt("orange_effective_number",
          DmInsightConstants.ORANGE_EFFECTIVE_NUMBER_DEFAULT);
      dmInsightOrangeHandler.setOrangeEffectiveNumber(orangeEffectiveNumber);
    }
  }

  public static synchronized DmInsight getInstance() {
    return CreateInstance.instance;
  }

  /**
   * Holder class: the instance is created when CreateInstance is first used, which is on the first
   * getInstance call.
   */
  public static class CreateInstance {
    static {
      ReportUtil.addClassCallTime(-925410288);
    }

    public static DmInsight instance = new DmInsight();

    private CreateInstance() {

    }
  }

  private DmInsight() {
  }
}
