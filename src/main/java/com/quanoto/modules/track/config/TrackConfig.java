/*
 * Holds the tracking settings delivered through the config service: whether kpmByStore is on, and
 * which page types get an activity-finish delay. TrackConfigManager keeps the current instance,
 * and the static check reads it from there, so the check answers false until a config has been
 * stored.
 */
package com.quanoto.modules.track.config;

import java.io.Serializable;
import java.util.List;

public class TrackConfig implements Serializable {
    private ActivityFinishDelayBean activityFinishDelay;
    private boolean kpmByStore;

    /** Off until the pushed track config (TrackConfigManager) turns kpmByStore on. */
    public static boolean isKpmByStoreEnabled() {
        TrackConfig config = TrackConfigManager.getInstance().mTrackConfig;
        return config != null && config.kpmByStore;
    }

    public boolean isKpmByStore() {
        return kpmByStore;
    }

    public void setKpmByStore(boolean kpmByStore) {
        this.kpmByStore = kpmByStore;
    }

    public ActivityFinishDelayBean getActivityFinishDelay() {
        return activityFinishDelay;
    }

    public void setActivityFinishDelay(ActivityFinishDelayBean activityFinishDelay) {
        this.activityFinishDelay = activityFinishDelay;
    }

    /**
     * Delay rule read by TrackConfigManager.getFinishDelay: delay is returned only for pages whose
     * statistic page type appears in delayList.
     */
    public static class ActivityFinishDelayBean implements Serializable {
        private long delay;
        /**
         * A null list means no page is delayed, whatever delay holds.
         */
        private List<String> delayList;

        public long getDelay() {
            return delay;
        }

        public List<String> getDelayList() {
            return delayList;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public void setDelayList(List<String> delayList) {
            this.delayList = delayList;
        }
    }
}
