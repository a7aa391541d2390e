/*
 * Serializable holder for one slice video's detail, as delivered to SliceVideoActivity's load
 * callback. It carries a room id, cover image, logo, MP4 URL, a goods item, a user view and an scm
 * string. Each field has a plain getter and setter with no checks, so unset fields read as null or
 * 0.
 */
package com.quanoto.modules.seeding.live.slicevideo;

import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.play.model.LiveUserInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SliceVideoDetailData implements Serializable{

    /**
     * The fixed value keeps serialized instances readable after class edits that leave the fields
     * compatible; changing it makes older serialized data fail to load.
     */
    private static final long serialVersionUID = -6446516578215077340L;
    private int id;

    private LivePurchaseInfoModel.GoodsItem liveCutGoodsView;

    private LiveUserInfo liveCutUserView;

    /**
     * Held as a long, while SliceVideoActivity keeps its room id as a String taken from the intent
     * URI.
     */
    private long liveRoomId;

    private String logo;

    private String scmInfo;

    private String staticCoverImg;

    private String videoMp4Url;

    static {
        ReportUtil.addClassCallTime(914066012);
    }

    public int getId() {
        return id;
    }

    public LivePurchaseInfoModel.GoodsItem getLiveCutGoodsView() {
        return liveCutGoodsView;
    }

    public LiveUserInfo getLiveCutUserView() {
        return liveCutUserView;
    }

    public long getLiveRoomId() {
        return liveRoomId;
    }

    public String getLogo() {
        return logo;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public String getStaticCoverImg() {
        return staticCoverImg;
    }

    public String getVideoMp4Url() {
        return videoMp4Url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiveCutGoodsView(LivePurchaseInfoModel.GoodsItem liveCutGoodsView) {
        this.liveCutGoodsView = liveCutGoodsView;
    }

    public void setLiveCutUserView(LiveUserInfo liveCutUserView) {
        this.liveCutUserView = liveCutUserView;
    }

    public void setLiveRoomId(long liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public void setStaticCoverImg(String staticCoverImg) {
        this.staticCoverImg = staticCoverImg;
    }

    public void setVideoMp4Url(String videoMp4Url) {
        this.videoMp4Url = videoMp4Url;
    }
}
