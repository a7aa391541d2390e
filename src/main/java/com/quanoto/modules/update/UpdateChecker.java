package com.quanoto.modules.update;

import com.quanoto.modules.statistics.StatisticsTracker;

/**
 * Statistics of the upgrade download: its status (started, failed, handed to the installer) and each step it
 * logs on the way.
 */
public final class UpdateChecker {

    static final String CATEGORY = "升级";

    private UpdateChecker() {
    }

    public static void onServiceStart() {
        StatisticsTracker.trackEvent(CATEGORY, "升级状态", "开始升级");
    }

    public static void log(String step) {
        StatisticsTracker.trackEvent(CATEGORY, "升级步骤", step);
    }

    public static void onUpgradeFail() {
        StatisticsTracker.trackEvent(CATEGORY, "升级状态", "升级失败");
    }

    public static void onInstallStart() {
        StatisticsTracker.trackEvent(CATEGORY, "升级状态", "升级成功");
    }
}
