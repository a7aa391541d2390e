/*
 * Serializable record of one referral: type, zone, position, ID, reason, a list of IDs, and two
 * long values for time and duration. It can be filled either by the full constructor or field by
 * field through setters, which store values as given without checks.
 */
package com.quanoto.spring.model.track;

import java.io.Serializable;
import java.util.List;

public class TrackItem implements Serializable {
    private static final long serialVersionUID = 8489192796767364334L;
    private String referType;
    private long referTime;
    private long referDuration;
    private String referPosition;
    private String referZone;
    private String referID;
    private String referReason;
    private List<String> referIDList;

    /**
     * Leaves the strings and the list null and both longs at 0 until setters run.
     */
    public TrackItem() {
    }

    /**
     * The parameter order differs from the field order: zone comes first, then type, position, ID,
     * reason, time, duration and the list. Time and duration are both long, so swapping them at a
     * call site still compiles and stores each value in the other field.
     */
    public TrackItem(String referZone, String referType, String referPosition, String referID, String referReason, long referTime, long referDuration, List<String> referIDList) {
        this.referZone = referZone;
        this.referType = referType;
        this.referPosition = referPosition;
        this.referID = referID;
        this.referReason = referReason;
        this.referTime = referTime;
        this.referDuration = referDuration;
        this.referIDList = referIDList;
    }

    public long getReferDuration() {
        return referDuration;
    }

    public String getReferID() {
        return referID;
    }

    public List<String> getReferIDList() {
        return referIDList;
    }

    public String getReferPosition() {
        return referPosition;
    }

    public String getReferReason() {
        return referReason;
    }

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
