/*
 * Reads per-CPU values from sysfs as longs; the constants are path suffixes passed as the key.
 */
package com.taobao.taopai.android.system;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.io.FileContent;

public class SystemStatistics {

  public static final String CPU_SCALING_CUR_FREQ = "/cpufreq/scaling_cur_freq";

  public static final String CPU_SCALING_MAX_FREQ = "/cpufreq/scaling_max_freq";

  public static final String CPU_SCALING_MIN_FREQ = "/cpufreq/scaling_min_freq";

  static {
    ReportUtil.addClassCallTime(384018604);
  }

  public static long readSystemProcessorL(int cpu, String key, long defaultValue) {
    // For example, cpu 2 with CPU_SCALING_MAX_FREQ gives
    // /sys/devices/system/cpu/cpu2/cpufreq/scaling_max_freq.
    key = "/sys/devices/system/cpu/cpu" + cpu + key;
    // defaultValue is passed to FileContent.readLong as its fallback.
    return FileContent.readLong(key, defaultValue);
  }

}
