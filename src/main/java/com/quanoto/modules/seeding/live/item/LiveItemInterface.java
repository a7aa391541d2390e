package com.quanoto.modules.seeding.live.item;

import com.quanoto.modules.seeding.live.play.link.LinkListener;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerStateListener;

/**
 * A room's page in the live list (a live room or a preview): the live page puts the room's detail
 * on it, hands it the one player of the page, and takes its link-mic hand-over.
 */
public interface LiveItemInterface {

    /** Shows the room's detail; position is the room's place in the list. */
    void setData(LiveRoomDetailData liveRoomDetailData, int position);

    /** Puts the page's player into this room's page; listener (may be null) hears its states. */
    void addPlayerView(KLPlayerView playerView, boolean isResetOnDetachedFromWindow, PlayerStateListener listener);

    LinkListener getLinkListener();

    /**
     * Whether the room's page can play: a room page plays on any network (the live page starts its
     * player on mobile data too, with a hint once).
     */
    default boolean isSupportPlay() {
        return true;
    }
}
