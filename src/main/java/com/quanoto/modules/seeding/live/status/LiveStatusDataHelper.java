package com.quanoto.modules.seeding.live.status;

import android.content.Context;

import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerConfig;
import com.bradelor.player.play.PlayerSource;
import com.quanoto.modules.seeding.live.interfaces.ILiveItemModel;
import com.quanoto.modules.seeding.live.item.LiveItemInterface;
import com.quanoto.modules.seeding.live.play.model.LivePlayerConfig;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.live.play.model.LiveSourceInfoBean;

/**
 * The play state of one live item, read from its room status: a preview (status 0) plays its
 * trailer, a live room (1) its stream, an ended room (2) its replay.
 */
public class LiveStatusDataHelper {

    public static final int STATUS_FORESHOW = 0;
    public static final int STATUS_LIVE = 1;
    public static final int STATUS_PLAYBACK = 2;

    private ILiveItemModel mModel;
    private int mStatus = STATUS_FORESHOW;
    private LiveRoomDetailData mRoomDetail;
    private String mRoomIdText;
    private LiveItemInterface mItemView;
    private String mShiftUrl;
    private KLPlayerView mShiftedPlayer;

    /** Told whether the player could be moved to another address (timeShift) or back to the room's own (restoreStatus). */
    public interface StatusCallback {
        void onSuccess();

        void onFailure();
    }

    public LiveStatusDataHelper(Context context) {
    }

    /** Takes the item to describe (null for none) and reads its state. */
    public void setLiveItemModel(ILiveItemModel model) {
        mModel = model;
        updateStatus();
    }

    public void bindModel(ILiveItemModel model) {
        setLiveItemModel(model);
    }

    /** Reads the state again from the item (its status may have changed since it was bound). */
    public void updateStatus() {
        mStatus = mModel == null ? STATUS_FORESHOW : mModel.getRoomStatus();
    }

    /** The item described; null for none. */
    public ILiveItemModel getLiveItem() {
        return mModel;
    }

    public long getRoomId() {
        return mModel == null ? 0 : mModel.getRoomId();
    }

    public boolean isForeshow() {
        return mStatus == STATUS_FORESHOW;
    }

    public boolean isLive() {
        return mStatus == STATUS_LIVE;
    }

    public boolean isPlayback() {
        return mStatus == STATUS_PLAYBACK;
    }

    /** The live room ended while shown: from now on it is in its replay state. */
    public void endLive() {
        mStatus = STATUS_PLAYBACK;
    }

    /** The address to play in the state the item is in; null when the item has none. */
    public String getPlayUrl() {
        if (mShiftUrl != null && !mShiftUrl.isEmpty()) {
            return mShiftUrl;
        }
        LiveSourceInfoBean source = mModel == null ? null : mModel.getLiveSourceInfo();
        if (source == null) {
            return null;
        }
        if (isLive()) {
            return source.getLiveUrl() != null && !source.getLiveUrl().isEmpty() ? source.getLiveUrl() : source.getHlsLiveUrl();
        }
        if (isPlayback()) {
            return source.getReplayUrl();
        }
        return source.getTrailerUrl();
    }

    /** An address played instead of the state's own (a time-shifted replay of the stream); null for the state's own. */
    public void setPlayUrl(String url) {
        mShiftUrl = url;
    }

    /**
     * Has the player play the given address (a replay of the live stream from an earlier point)
     * instead of the state's own; the callback hears whether there was a player and an address.
     */
    public void timeShift(KLPlayerView player, String url, StatusCallback callback) {
        if (player == null || url == null || url.isEmpty()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        mShiftUrl = url;
        mShiftedPlayer = player;
        player.setPlayerConfig(createPlayerConfig(player, null));
        player.start();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Back from a time-shifted replay to the state's own address (item: the room's view asking, whose
     * player was the one shifted): that player plays it again; the callback fails when the state has
     * no address to go back to.
     */
    public void restoreStatus(LiveItemInterface item, StatusCallback callback) {
        mShiftUrl = null;
        KLPlayerView player = mShiftedPlayer;
        mShiftedPlayer = null;
        String url = getPlayUrl();
        if (url == null || url.isEmpty()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        bindPlayer(player, null);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The room's page goes: the shifted address and player are dropped. */
    public void release() {
        mShiftUrl = null;
        mShiftedPlayer = null;
    }

    /** The state's word for the statistics. */
    public String getPlayStatusText() {
        if (isLive()) {
            return "直播中";
        }
        if (isPlayback()) {
            return "回放";
        }
        return "预告";
    }

    /** The live page's room: its detail, read by prepare(). */
    public void setRoomDetail(LiveRoomDetailData roomDetail) {
        mRoomDetail = roomDetail;
    }

    /** The live page's view of the room now shown (a live room or a preview page); null before one is added. */
    public void setItemView(LiveItemInterface itemView) {
        mItemView = itemView;
    }

    public LiveItemInterface getItemView() {
        return mItemView;
    }

    public LiveItemInterface getCurrentItem() {
        return mItemView;
    }

    /** The live page's room detail (setRoomDetail); null before one is set. */
    public LiveRoomDetailData getRoomDetailData() {
        return mRoomDetail;
    }

    public void setRoomId(String roomId) {
        mRoomIdText = roomId;
    }

    /** The room's id as the live page gave it (setRoomId), else the described item's. */
    public String getRoomIdText() {
        return mRoomIdText != null ? mRoomIdText : String.valueOf(getRoomId());
    }

    /** Describes the room set by setRoomDetail. */
    public void prepare() {
        setLiveItemModel(mRoomDetail);
    }

    /**
     * The player's settings to play this state's address (null when there is none): the player's own
     * settings with the source replaced, or new ones; the live settings give the source's business and scenario.
     */
    public PlayerConfig createPlayerConfig(KLPlayerView player, LivePlayerConfig livePlayerConfig) {
        String url = getPlayUrl();
        if (player == null || url == null || url.isEmpty()) {
            return null;
        }
        PlayerSource source = new PlayerSource(0, url);
        if (livePlayerConfig != null) {
            source.businessId = livePlayerConfig.getBusinessId();
            source.scenarioType = livePlayerConfig.getScenarioType();
        }
        if (player.getPlayerConfig() == null) {
            return new PlayerConfig(source).setTakeOverSurfaceTexture(true);
        }
        return player.getPlayerConfig().setKLPlayerSource(source);
    }

    /** Has the player play this state's address: its source set if it plays another, then started. */
    public void bindPlayer(KLPlayerView player, LivePlayerConfig livePlayerConfig) {
        String url = getPlayUrl();
        if (player == null || url == null || url.isEmpty()) {
            return;
        }
        PlayerSource current = player.getDataSource();
        if (current == null || !url.equals(current.getUrl())) {
            player.setPlayerConfig(createPlayerConfig(player, livePlayerConfig));
        }
        if (!player.isPlaying()) {
            player.start();
        }
    }
}
