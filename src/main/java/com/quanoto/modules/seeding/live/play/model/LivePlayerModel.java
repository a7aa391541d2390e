/*
 * Player-state model that adds a room status, an scmInfo string and a LiveSourceInfoBean to
 * LiveCountModel, and exposes them through ILiveItemModel.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.quanoto.modules.seeding.live.chat.model.LiveCountModel;
import com.quanoto.modules.seeding.live.interfaces.ILiveItemModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 播放器控制model
 */

public class LivePlayerModel extends LiveCountModel implements ILiveItemModel {
    private static final long serialVersionUID = -243497036362749159L;

    /**
     * 直播间状态
     */
    private int roomStatus;
    private String scmInfo;
    private LiveSourceInfoBean liveSourceInfo;

    static {
        ReportUtil.addClassCallTime(-1615414839);
        ReportUtil.addClassCallTime(1383794664);
    }

    @Override
    public LiveSourceInfoBean getLiveSourceInfo() {
        return liveSourceInfo;
    }

    @Override
    public int getRoomStatus() {
        return roomStatus;
    }

    @Override
    public String getScmInfo() {
        return scmInfo;
    }

    /**
     * Stores the given bean as it is, and getLiveSourceInfo returns that same reference.
     */
    public void setLiveSourceInfo(LiveSourceInfoBean liveSourceInfo) {
        this.liveSourceInfo = liveSourceInfo;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    /**
     * Returns null, so any code that keys ILiveItemModel instances by item id gets no id from this
     * model.
     */
    @Override
    public String getItemId() {
        return null;
    }

    /**
     * Fixed at 0 whatever the fields hold.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
