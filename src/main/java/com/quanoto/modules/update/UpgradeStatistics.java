package com.quanoto.modules.update;

import com.quanoto.modules.statistics.StatisticsTracker;

/**
 * Statistics of the upgrade flow: the upgrade dialog shown on a page.
 */
public class UpgradeStatistics {

    private UpgradeStatistics() {
    }

    /** The upgrade dialog is shown on the named page. */
    public static void trackDialogShow(String page) {
        StatisticsTracker.trackEvent(page, "升级弹窗", "出现");
    }
}
