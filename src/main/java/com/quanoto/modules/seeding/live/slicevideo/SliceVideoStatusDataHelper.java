package com.quanoto.modules.seeding.live.slicevideo;

import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerConfig;
import com.bradelor.player.play.PlayerSource;
import com.quanoto.modules.seeding.live.play.model.LivePlayerConfig;

/**
 * The state of the slice page's current video: its detail, its room id (the page id of the
 * statistics), the one item view the page moves from row to row, and the address it plays, read
 * from the detail by prepareState.
 */
public class SliceVideoStatusDataHelper {

    private SliceVideoDetailData mData;
    private String mRoomId = "";
    private SliceVideoItemView mItemView;
    private String mVideoUrl;

    public void setData(SliceVideoDetailData data) {
        mData = data;
    }

    public SliceVideoDetailData getPlayData() {
        return mData;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId == null ? "" : roomId;
    }

    public String getPageId() {
        return mRoomId;
    }

    public void setItemView(SliceVideoItemView itemView) {
        mItemView = itemView;
    }

    public SliceVideoItemView getItemView() {
        return mItemView;
    }

    /** Reads the address to play from the detail set last. */
    public void prepareState() {
        mVideoUrl = mData == null ? null : mData.getVideoMp4Url();
    }

    /** The address prepared to play; null before prepareState or after release. */
    public String getVideoUrl() {
        return mVideoUrl;
    }

    /** Forgets the prepared address (its item view left the screen); prepareState reads it again. */
    public void release() {
        mVideoUrl = null;
    }

    /**
     * The player's settings to play the prepared address (null when there is none): the player's own
     * settings with the source replaced, or new ones; the live settings give the source's business
     * and scenario.
     */
    public PlayerConfig createPlayerConfig(KLPlayerView player, LivePlayerConfig livePlayerConfig) {
        if (player == null || mVideoUrl == null || mVideoUrl.isEmpty()) {
            return null;
        }
        PlayerSource source = new PlayerSource(0, mVideoUrl);
        if (livePlayerConfig != null) {
            source.businessId = livePlayerConfig.getBusinessId();
            source.scenarioType = livePlayerConfig.getScenarioType();
        }
        if (player.getPlayerConfig() == null) {
            return new PlayerConfig(source).setTakeOverSurfaceTexture(true);
        }
        return player.getPlayerConfig().setKLPlayerSource(source);
    }

    /** Has the player play the prepared address: its source set if it plays another, then started. */
    public void startPlayer(KLPlayerView player, LivePlayerConfig livePlayerConfig) {
        if (player == null || mVideoUrl == null || mVideoUrl.isEmpty()) {
            return;
        }
        PlayerSource current = player.getDataSource();
        if (current == null || !mVideoUrl.equals(current.getUrl())) {
            player.setPlayerConfig(createPlayerConfig(player, livePlayerConfig));
        }
        if (!player.isPlaying()) {
            player.start();
        }
    }
}
