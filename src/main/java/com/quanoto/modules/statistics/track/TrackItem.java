/*
 * Describes one referral step as a serializable value: zone, position, type, reason, an ID with a
 * redundant ID list, a start time and a stay duration. It only has a full constructor and plain
 * accessors, with no validation or copying, so any field may be null or zero.
 */
package com.quanoto.modules.statistics.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class TrackItem implements Serializable {

    private static final long serialVersionUID = 8489192796767364334L;

    /**
     * 参考分类
     */
    private String referZone;

    /**
     * 参考分区
     */
    private String referPosition;

    /**
     * 参考Type
     */
    private String referType;

    /**
     * 参考冗余类型
     */
    private String referReason;

    /**
     * 参考ID
     */
    private String referID;

    /**
     * 参考 ID 冗余
     */
    private List<String> referIDList;

    /**
     * 参考开始时间
     */
    private long referTime;

    /**
     * 参考停留时间
     */
    private long referDuration;

    static {
        ReportUtil.addClassCallTime(1667417893);
    }

    /**
     * Leaves the strings and list null and both times 0.
     */
    public TrackItem() {

    }

    /**
     * Argument order is zone, type, position, ID, reason, time, duration, list. Type comes before
     * position, so swapping those two strings still compiles.
     */
    public TrackItem(String referZone, String referType, String referPosition, String referID, String referReason, long referTime, long referDuration, List<String> referIDList) {
        this.referZone = referZone;
        this.referType = referType;
        this.referPosition = referPosition;
        this.referID = referID;
        this.referReason = referReason;
        this.referTime = referTime;
        this.referDuration = referDuration;
        // The list is stored by reference; later changes by the caller show through.
        this.referIDList = referIDList;
    }

    /**
     * 0 when it was never set.
     */
    public long getReferDuration() {
        return referDuration;
    }


    public String getReferID() {
        return referID;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getReferIDList() {
        return referIDList;
    }

    public String getReferPosition() {
        return referPosition;
    }

    public String getReferReason() {
        return referReason;
    }

    /**
     * 0 when it was never set; the unit is whatever the caller supplied.
     */
    public long getReferTime() {
        return referTime;
    }

    public String getReferType() {
        return referType;
    }

    public String getReferZone() {
        return referZone;
    }

    public void setReferDuration(long referDuration) {
        this.referDuration = referDuration;
    }

    public void setReferID(String referID) {
        this.referID = referID;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setReferIDList(List<String> referIDList) {
        this.referIDList = referIDList;
    }

    public void setReferPosition(String referPosition) {
        this.referPosition = referPosition;
    }

    public void setReferReason(String referReason) {
        this.referReason = referReason;
    }

    public void setReferTime(long referTime) {
        this.referTime = referTime;
    }

    public void setReferType(String referType) {
        this.referType = referType;
    }

    public void setReferZone(String referZone) {
        this.referZone = referZone;
    }

}
