/*
 * Defaults for the config window, 5000 ms and at most 20 entries, plus the name of the patch
 * preferences file.
 */
package com.taobao.android.dm.insight;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DmInsightConstants {
  static {
    ReportUtil.addClassCallTime(808067722);
  }

  public final static Integer ORANGE_EFFECTIVE_TIME_RANGE_DEFAULT = 5000;
  public final static Integer ORANGE_EFFECTIVE_NUMBER_DEFAULT = 21;
  public static String INSTANT_PATCH_SP = "instant_patch";
}
