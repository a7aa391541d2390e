/*
 * Carries one live channel entry: the stream source, the room info, the host user and tracking
 * strings, plus a page name, a dot position and a tips flag set by callers. It answers the
 * ILiveItemModel queries by reading through to the nested source and room objects, falling back to
 * 0 when either is missing. Its item type is SimpleLiveItemViewHolder's TAG.
 */
package com.quanoto.modules.seeding.live.channel.model;

import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.live.channel.holder.SimpleLiveItemViewHolder;
import com.quanoto.modules.seeding.live.interfaces.ILiveItemModel;
import com.quanoto.modules.seeding.live.play.model.LiveSourceInfoBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LiveChannelModel implements ILiveItemModel {
    private static final long serialVersionUID = -4145739915154366500L;
    private LiveSourceInfoBean liveSourceInfo; // 直播源信息
    private LiveRoomInfoModel liveRoomInfoView; // 直播间信息
    private SeedingUserInfo userInfo;
    private String utScm;
    private String scmInfo;
    /**
     * Set only through setPageName, and mDotPosition only through setDotPosition; the two default
     * to null and 0.
     */
    private String mPageName;
    private int mDotPosition;
    /**
     * Starts false, so tips stay hidden unless setNeedShowTips(true) is called.
     */
    private boolean needShowTips = false;

    static {
        ReportUtil.addClassCallTime(1714083314);
        ReportUtil.addClassCallTime(1383794664);
    }

    public SeedingUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SeedingUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public LiveSourceInfoBean getLiveSourceInfo() {
        return liveSourceInfo;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    @Override
    public int getRoomStatus() {
        // Null-safe: with no room info set the status reads as 0, which cannot be told apart from
        // a real status of 0.
        return liveRoomInfoView == null ? 0 : liveRoomInfoView.getRoomStatus();
    }

    @Override
    public long getRoomId() {
        // The id comes from the source info, not the room info; with no source set it is 0.
        return liveSourceInfo == null ? 0 : liveSourceInfo.getRoomId();
    }

    @Override
    public String getScmInfo() {
        return scmInfo;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public String getPageName() {
        return mPageName;
    }

    public void setPageName(String mPageName) {
        this.mPageName = mPageName;
    }

    public int getDotPosition() {
        return mDotPosition;
    }

    public void setDotPosition(int mDotPosition) {
        this.mDotPosition = mDotPosition;
    }

    public void setLiveSourceInfo(LiveSourceInfoBean liveSourceInfo) {
        this.liveSourceInfo = liveSourceInfo;
    }

    public LiveRoomInfoModel getLiveRoomInfoView() {
        return liveRoomInfoView;
    }

    public void setLiveRoomInfoView(LiveRoomInfoModel liveRoomInfoView) {
        this.liveRoomInfoView = liveRoomInfoView;
    }

    @Override
    public int getItemType() {
        // Returns SimpleLiveItemViewHolder's TAG, linking this model to that holder by type.
        return SimpleLiveItemViewHolder.TAG;
    }

    @Override
    public String getItemId() {
        return null;
    }

    public boolean isNeedShowTips() {
        return needShowTips;
    }

    public void setNeedShowTips(boolean needShowTips) {
        this.needShowTips = needShowTips;
    }
}
