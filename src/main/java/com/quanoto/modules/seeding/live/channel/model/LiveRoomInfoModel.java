/*
 * Describes a live room for display: a status code, title, play count text, two top images,
 * benefit text, a coupon, tag strings, a nested LiveChannelGoodsView and a GIF URL.
 * LiveChannelModel reads roomStatus through getRoomStatus and returns 0 itself when this object is
 * absent. Every field is a plain accessor pair with no checks, and as a BaseItem it reports item
 * type 0 and a null id.
 */
package com.quanoto.modules.seeding.live.channel.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.live.play.model.Coupon;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class LiveRoomInfoModel implements BaseItem {
    private static final long serialVersionUID = 5944960124945408149L;

    /**
     * Primitive, so an unset status is 0, the same value LiveChannelModel reports when no room
     * info exists.
     */
    private int roomStatus;
    private String liveTitle;
    /**
     * The play count is kept as display text, not a number, so it is shown as given with no
     * formatting here.
     */
    private String playCountStr;
    private String topCoverImg;
    private String topBeautyImg;
    private String liveBenefit;
    private Coupon couponInfo;
    /**
     * Unset tags are null, not an empty list, so callers must check before iterating.
     */
    private List<String> liveTags;
    /**
     * Goods block whose own count field is independent of its list size.
     */
    private LiveChannelGoodsView liveChannelGoodsView;
    private String livingGifUrl;

    static {
        ReportUtil.addClassCallTime(-222499852);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getPlayCountStr() {
        return playCountStr;
    }

    public void setPlayCountStr(String playCountStr) {
        this.playCountStr = playCountStr;
    }

    public String getTopBeautyImg() {
        return topBeautyImg;
    }

    public void setTopBeautyImg(String topBeautyImg) {
        this.topBeautyImg = topBeautyImg;
    }

    public String getTopCoverImg() {
        return topCoverImg;
    }

    public void setTopCoverImg(String topCoverImg) {
        this.topCoverImg = topCoverImg;
    }

    public Coupon getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(Coupon couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getLiveBenefit() {
        return liveBenefit;
    }

    public void setLiveBenefit(String liveBenefit) {
        this.liveBenefit = liveBenefit;
    }

    public List<String> getLiveTags() {
        return liveTags;
    }

    public void setLiveTags(List<String> liveTags) {
        this.liveTags = liveTags;
    }

    public LiveChannelGoodsView getLiveChannelGoodsView() {
        return liveChannelGoodsView;
    }

    public void setLiveChannelGoodsView(LiveChannelGoodsView liveChannelGoodsView) {
        this.liveChannelGoodsView = liveChannelGoodsView;
    }

    public String getLivingGifUrl() {
        return livingGifUrl;
    }

    public void setLivingGifUrl(String livingGifUrl) {
        this.livingGifUrl = livingGifUrl;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
