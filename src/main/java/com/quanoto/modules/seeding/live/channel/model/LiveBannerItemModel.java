/*
 * Holds one banner tile as filled from the feed's JSON; the room queries of ILiveItemModel are
 * derived from its two nested room objects. ChannelManager's parser numbers each tile through
 * setDotPosition.
 */
package com.quanoto.modules.seeding.live.channel.model;

import com.quanoto.modules.seeding.live.interfaces.ILiveItemModel;
import com.quanoto.modules.seeding.live.play.model.LiveSourceInfoBean;

/**
 * One tile of the channel's banner: a live room (secondCode 2) that can play in the tile, or a
 * plain image that opens its link.
 */
public class LiveBannerItemModel implements ILiveItemModel {
    /**
     * Fixed, so the serialized form stays readable across builds of this class.
     */
    private static final long serialVersionUID = 2406325542117356911L;

    private int secondCode;
    private String image;
    private String link;
    private String scmInfo;
    private String utScm;
    /**
     * Statistics position, set by ChannelManager's parser in tile order.
     */
    private int dotPosition;
    private LiveSourceInfoBean liveSourceInfo;
    private LiveRoomInfoModel liveRoomInfoView;

    public int getSecondCode() {
        return secondCode;
    }

    public void setSecondCode(int secondCode) {
        this.secondCode = secondCode;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String getScmInfo() {
        return scmInfo;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public int getDotPosition() {
        return dotPosition;
    }

    public void setDotPosition(int dotPosition) {
        this.dotPosition = dotPosition;
    }

    @Override
    public LiveSourceInfoBean getLiveSourceInfo() {
        return liveSourceInfo;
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
    public int getRoomStatus() {
        // Status comes from the room info; 0 when the tile has none, as for a plain image.
        return liveRoomInfoView == null ? 0 : liveRoomInfoView.getRoomStatus();
    }

    @Override
    public long getRoomId() {
        // The room id comes from the source info, not the room info; 0 when there is none.
        return liveSourceInfo == null ? 0 : liveSourceInfo.getRoomId();
    }

    @Override
    public int getItemType() {
        // Every tile reports type 0 and, below, no id.
        return 0;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
