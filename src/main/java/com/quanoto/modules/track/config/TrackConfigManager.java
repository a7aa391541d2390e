/*
 * Singleton that subscribes to two config groups and keeps the latest value of each for tracking
 * code to read. A delivered value is ignored when null. Otherwise it is stored by a task posted to
 * the main looper, so a new config becomes visible only after that task runs, and the previous one
 * stays in place until then. subscribeConfigs must run before either field can leave null.
 */
package com.quanoto.modules.track.config;

import android.os.Handler;
import android.os.Looper;

import account.ServiceRegistry;

import app.config.ConfigService;

import com.quanoto.modules.track.blacklist.H5UrlDotBlackList;

import fragment.TrackablePage;

import java.util.List;

public class TrackConfigManager {
    /**
     * Volatile so that the double-checked locking below never hands out a partly built instance.
     */
    public volatile static TrackConfigManager instance;

    public static TrackConfigManager getInstance() {
        if (instance == null) {
            synchronized (TrackConfigManager.class) {
                if (instance == null) {
                    instance = new TrackConfigManager();
                }
            }
        }
        return instance;
    }

    //活动页面进行决定是否需要DELAY的时间
    public long getFinishDelay(TrackablePage trackablePage) {
        if (trackablePage == null || mTrackConfig == null || mTrackConfig.getActivityFinishDelay() == null) {
            return 0;
        }

        String currentPageType = trackablePage.getStatisticPageType();
        long delay = mTrackConfig.getActivityFinishDelay().getDelay();
        if (mTrackConfig.getActivityFinishDelay().getDelayList() != null
                && mTrackConfig.getActivityFinishDelay().getDelayList().contains(currentPageType)) {
            return delay;
        }
        return 0;


    }

    /**
     * Written only on the main thread by the posted setters, and null until the first non-null
     * config is delivered.
     */
    public TrackConfig mTrackConfig;
    public H5UrlDotBlackList mH5UrlDotBlackList;


    public void subscribeConfigs() {
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);

        configService.observeConfigGroup("trackConfig", "QuanotoAndroidTrack", TrackConfig.class, this::applyTrackConfig);
        configService.observeConfigGroup("trackConfigH5", "KaolaAndroidTrackH5", H5UrlDotBlackList.class, this::applyBlackList);
    }

    private void setTrackConfig(TrackConfig mTrackConfig) {
        this.mTrackConfig = mTrackConfig;
    }

    private void applyTrackConfig(TrackConfig trackConfig) {
        // Null deliveries are dropped, so the last stored config stays in use.
        if (trackConfig == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> setTrackConfig(trackConfig));
    }

    private void setBlackList(H5UrlDotBlackList mH5UrlDotBlackList) {
        this.mH5UrlDotBlackList = mH5UrlDotBlackList;
    }

    private void applyBlackList(H5UrlDotBlackList h5UrlDotBlackList) {
        if (h5UrlDotBlackList == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> setBlackList(h5UrlDotBlackList));
    }

    public List<String> getBlackListUrls() {
        // With no list delivered yet, the urls come from a freshly built default
        // H5UrlDotBlackList.
        H5UrlDotBlackList h5UrlDotBlackList = mH5UrlDotBlackList != null ? mH5UrlDotBlackList : new H5UrlDotBlackList();
        return h5UrlDotBlackList.getUrls();
    }
}
