/*
 * Holds one goods entry for display as a serializable SpringModule: goods and schedule ids, title,
 * description, introduction, image and link URLs, activity tag, recommendation reason, a like
 * count and a vote state. Values pass through plain setters and getters. Only getTitle and getDesc
 * return "" in place of null.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class DiscoveryGoodPriceModule extends SpringModule implements Serializable {
    /**
     * voteState starts at 0, which matches neither WORTH_BUY (1) nor NOT_WORTH (2). setVoteState
     * accepts any int, so values outside these two constants can occur.
     */
    public static final int NOT_WORTH = 2;
    public static final int WORTH_BUY = 1;
    private static final long serialVersionUID = 7677167045601394602L;
    private String activityTag;
    private String desc;
    private long goodsId;
    private String imageUrl;
    private String introduce;
    private String linkUrl;
    private long niceCount;
    private String recReason;
    private long scheduleId;
    private String title;
    private int voteState;

    public String getActivityTag() {
        return this.activityTag;
    }

    public String getDesc() {
        // Null becomes "" here and in getTitle. getIntroduce, getActivityTag and the URL getters
        // return null when unset.
        String value = this.desc;
        return value == null ? "" : value;
    }

    public long getGoodsId() {
        return this.goodsId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getIntroduce() {
        return this.introduce;
    }

    @Override // com.quanoto.modules.main.model.spring.SpringModule
    public int getQuanotoType() {
        // The fixed type code 42 is returned for every instance.
        return 42;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    /**
     * A long count that reads 0 until setNiceCount is called. No check keeps it non-negative.
     */
    public long getNiceCount() {
        return this.niceCount;
    }

    public String getRecReason() {
        return this.recReason;
    }

    public long getScheduleId() {
        return this.scheduleId;
    }

    public String getTitle() {
        String value = this.title;
        return value == null ? "" : value;
    }

    public int getVoteState() {
        return this.voteState;
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setNiceCount(long niceCount) {
        this.niceCount = niceCount;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoteState(int voteState) {
        this.voteState = voteState;
    }
}
