/*
 * Follows the "dminsight" namespace in the remote config service and copies its
 * "orange_effective_time_range" and "orange_effective_number" values into the "dminsight"
 * preferences as integers. init registers the listener. DmInsight reads those preferences only in
 * start, so updates apply at the next start.
 */
package com.taobao.android.dm.insight;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class DmInsightSwitcher {

  static {
    ReportUtil.addClassCallTime(508600902);
  }

  private DmInsightSwitcher() {

  }

  public static DmInsightSwitcher create() {
    return new DmInsightSwitcher();
  }

  public void init() {
    try {
      OrangeConfig.getInstance().getConfigs("dminsight");
      OrangeConfig.getInstance().registerListener(new String[] {"dminsight"},
          new OrangeListener(), true);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public static class OrangeListener implements OConfigListener {

    static {
      ReportUtil.addClassCallTime(30852928);
      ReportUtil.addClassCallTime(-1209827241);
    }

    @Override public void onConfigUpdate(String namespace, Map<String, String> configs) {
      String message = "onConfigUpdate: " + namespace;
      // The callback ignores its arguments and reads the namespace again; null or empty maps are
      // not written.
      Map<String, String> newSwitches = OrangeConfig.getInstance().getConfigs("dminsight");
      if (newSwitches != null && newSwitches.size() > 0) {
        onUpdate(newSwitches);
      }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void onUpdate(Map<String, String> newSwitches) {
      try {
        SharedPreferences sharedPreferences = DmInsight.getInstance().context()
            .getSharedPreferences("dminsight", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String orangeEffectiveTimeRange = newSwitches.get("orange_effective_time_range");
        // Each key is applied on its own, so if the second value fails to parse, the first is
        // already saved. A bad first value aborts both, because the exception skips the rest.
        if (orangeEffectiveTimeRange != null) {
          editor.putInt("orange_effective_time_range", Integer.parseInt(orangeEffectiveTimeRange))
              .apply();
        }
        String orangeEffctiveNumber = newSwitches.get("orange_effective_number");
        if (orangeEffctiveNumber != null) {
          editor.putInt("orange_effective_number", Integer.parseInt(orangeEffctiveNumber))
              .apply();
        }
      } catch (Exception ignore) {

      }
    }

    private OrangeListener() {

    }
  }
}
