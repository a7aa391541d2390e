/*
 * Serializable bean of six strings and one int, set and read only through plain getters and
 * setters that store and return values as given, with no checks or defaults beyond null and 0.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class ShareOrderImageInfo implements Serializable {

    /**
     * Explicit serialVersionUID keeps deserialization from rejecting stored data over a
     * computed-ID mismatch; change it only when the serialized form stops being compatible.
     */
    private static final long serialVersionUID = 7167537621130397616L;

    private String nickName;

    private String headImgUrl;

    private String backgroundImgUrl;

    private String activityURL;

    private String firstRowShareTitle;

    private String secondRowShareTitle;

    /**
     * Plain int with no unit conversion here; it reads 0 until set.
     */
    private int createImgTimeCostSecond;

    /**
     * Each getter returns the stored reference, which is null for any string never set.
     */
    public String getActivityURL() {
        return activityURL;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public int getCreateImgTimeCostSecond() {
        return createImgTimeCostSecond;
    }

    public String getFirstRowShareTitle() {
        return firstRowShareTitle;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSecondRowShareTitle() {
        return secondRowShareTitle;
    }

    public void setActivityURL(String activityURL) {
        this.activityURL = activityURL;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public void setCreateImgTimeCostSecond(int createImgTimeCostSecond) {
        this.createImgTimeCostSecond = createImgTimeCostSecond;
    }

    public void setFirstRowShareTitle(String firstRowShareTitle) {
        this.firstRowShareTitle = firstRowShareTitle;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSecondRowShareTitle(String secondRowShareTitle) {
        this.secondRowShareTitle = secondRowShareTitle;
    }
}
