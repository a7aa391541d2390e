package com.netease.mobidroid;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * This class was deprecated.
 *
 * @deprecated
 */
@Deprecated
public class DATracker {

    public static DATracker sInstance;

    static {
        ReportUtil.addClassCallTime(1121672973);
        sInstance = new DATracker();
    }

    /**
     * Returns the single instance created when the class loads; every method on it does nothing.
     */
    public static DATracker getInstance() {
        return sInstance;
    }

    public static void enableTracker(android.content.Context context, String appKey, String versionName,
            String channel) {
    }

    public void enableCampaign() {
    }

    public void resume() {
    }

    public void close() {
    }

    public void loginUser(String userId) {
    }

    public void logoutUser() {
    }
}
