/*
 * Serializable bean for one barrage popup item: an image URL, a note text and two time values,
 * each exposed through a plain getter and setter.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class BarrageEntity implements Serializable {

    private static final long serialVersionUID = 4605600303761323786L;
    private String goodImgUrl;
    private String note;
    /**
     * duringTime and intervalTime are raw long values, and this class fixes no unit for them.
     */
    private long duringTime;
    private long intervalTime;

    public String getGoodImgUrl() {
        return goodImgUrl;
    }

    public void setGoodImgUrl(String goodImgUrl) {
        this.goodImgUrl = goodImgUrl;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getDuringTime() {
        return duringTime;
    }

    public void setDuringTime(long duringTime) {
        this.duringTime = duringTime;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }
}
