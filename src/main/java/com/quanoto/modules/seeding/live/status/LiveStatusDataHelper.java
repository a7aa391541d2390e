package com.quanoto.modules.seeding.live.status;

import android.content.Context;

import com.quanoto.modules.seeding.live.interfaces.ILiveItemModel;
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

    /** The address to play in the state the item is in; null when the item has none. */
    public String getPlayUrl() {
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
}
