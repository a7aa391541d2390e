package com.quanoto.modules.seeding.live.play.support;

import com.quanoto.modules.seeding.live.play.model.LivePlayerConfig;

/**
 * The live pages' player settings: the live player's config (business, scenario, whether the tb
 * player core is on) and, from it, what a page's player is made with. Nothing in this build hands
 * in other settings, so the defaults of LivePlayerConfig hold (tb player off, scenario 2).
 */
public final class LiveSdkConfigManager {

    private static final LiveSdkConfigManager INSTANCE = new LiveSdkConfigManager();

    private final LivePlayerConfig mLivePlayerConfig = new LivePlayerConfig();

    private LiveSdkConfigManager() {
    }

    public static LiveSdkConfigManager getInstance() {
        return INSTANCE;
    }

    public LivePlayerConfig getLivePlayerConfig() {
        return mLivePlayerConfig;
    }

    /** Whether a live page's player opens on the tb player core (KLPlayerView(context, tbPlayerOpen)). */
    public boolean getSdkConfig() {
        return mLivePlayerConfig.isOpenTbPlayer();
    }
}
