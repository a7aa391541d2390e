package com.quanoto.modules.seeding.live.play;

import android.content.Context;

import com.bradelor.player.KLPlayerView;
import com.quanoto.modules.seeding.live.play.link.LinkListener;
import com.quanoto.modules.seeding.live.play.model.LivePlayerConfig;
import com.quanoto.modules.seeding.live.play.widget.LiveScrollableLinearLayoutManager;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;

/**
 * Stand-in for the live room's link-mic (co-host) helper over the ARTC real-time engine, an outside
 * RTC SDK that no registry serves. With no engine, start() joins no link: the page goes on with its
 * own player and no guest view is added.
 */
public class ArtcSdkHelper {

    /** engineConfig: the RTC engine's own settings (the live page hands none). */
    public ArtcSdkHelper(Context context, Object engineConfig, Boolean linkStarted, String userOpenId,
                         LinkListener linkListener, String roomId, LiveScrollableLinearLayoutManager layoutManager,
                         KLPlayerView playerView, LiveStatusDataHelper statusDataHelper, LivePlayerConfig playerConfig) {
    }

    public void start() {
    }

    /** updateStatus: whether the room's link state is to be reported as ended (no link ran here). */
    public void stop(boolean updateStatus) {
    }
}
