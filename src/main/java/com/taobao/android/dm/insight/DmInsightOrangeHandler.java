/*
 * Builds the summary of recent config changes from DmInsight's module list. Only the time-range
 * strategy exists, and any strategy value falls through to it. The range and count limits start at
 * the DmInsightConstants defaults, and DmInsight overwrites them from preferences at start.
 */
package com.taobao.android.dm.insight;

import com.taobao.android.dm.insight.module.ConfigModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DmInsightOrangeHandler {
  private Integer orangeEffectiveTimeRange = DmInsightConstants
      .ORANGE_EFFECTIVE_TIME_RANGE_DEFAULT;
  private Integer orangeEffectiveNumber = DmInsightConstants.ORANGE_EFFECTIVE_NUMBER_DEFAULT;
  private String strategy = "timeRange";

  static {
    ReportUtil.addClassCallTime(-9857801);
  }

  public String getEffectiveOrangeInfo() {
    switch (strategy) {
      case "timeRange":
      default:
        return getEffectiveOrangeInfoByTimeRange();
    }
  }

  public String getEffectiveOrangeInfoByTimeRange() {
    StringBuilder sb = new StringBuilder();
    long current = System.currentTimeMillis();
    int size = DmInsight.getInstance().orangeModuleList.size();
    // Walks from the newest entry to the oldest. It stops at the first entry that has a null
    // namespace or version, is older than the range, or would exceed the count. With the defaults,
    // size-i runs from 1 to 20, so at most 20 entries are kept, and an entry 6000 ms old ends the
    // walk. Each kept entry appends "bizType&namespace&version&timeStamp^".
    for (int i = size - 1; i >= 0; i--) {
      ConfigModule configModule = DmInsight.getInstance().orangeModuleList.get(i);
      if (configModule.nameSpace == null || configModule.nameSpaceVersion == null) {
        break;
      }

      if (current - configModule.timeStamp < orangeEffectiveTimeRange && size - i < orangeEffectiveNumber) {
        sb.append(configModule.bizType);
        sb.append("&");
        sb.append(configModule.nameSpace);
        sb.append("&");
        sb.append(configModule.nameSpaceVersion);
        sb.append("&");
        sb.append(configModule.timeStamp);
        sb.append("^");
      } else {
        break;
      }
    }
    return sb.toString();
  }

  public Integer getOrangeEffectiveNumber() {
    return orangeEffectiveNumber;
  }

  public Integer getOrangeEffectiveTimeRange() {
    return orangeEffectiveTimeRange;
  }

  public String getStrategy() {
    return strategy;
  }

  public void setOrangeEffectiveNumber(Integer orangeEffectiveNumber) {
    this.orangeEffectiveNumber = orangeEffectiveNumber;
  }

  public void setOrangeEffectiveTimeRange(Integer orangeEffectiveTimeRange) {
    this.orangeEffectiveTimeRange = orangeEffectiveTimeRange;
  }

  public void setStrategy(String strategy) {
    this.strategy = strategy;
  }


}
