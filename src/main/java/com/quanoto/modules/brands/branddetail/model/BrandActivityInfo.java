package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

/**
 * A brand activity shown on the brand page as a banner, and as a pop-up while it runs.
 * activityType 1 and the other types each get a banner place of their own.
 */
public class BrandActivityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int activityType;
    /** Start and end of the activity, in server milliseconds. */
    private long startTime;
    private long endTime;
    private String imgUrl;
    private String linkUrl;

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
