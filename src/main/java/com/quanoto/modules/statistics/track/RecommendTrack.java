/*
 * Holds the referral trail for tracking as a serializable object: a list of TrackItem entries, a
 * single possible referral, and the location the trail applies to. It only has plain accessors;
 * every field may be null and nothing is copied.
 */
package com.quanoto.modules.statistics.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class RecommendTrack implements Serializable {

    private static final long serialVersionUID = 6800049483082076817L;

    static {
        ReportUtil.addClassCallTime(-458227160);
    }

    public RecommendTrack() {

    }

    /**
     * 跟踪的参考字段，该列表的最后一个是实际上一个
     */
    private List<TrackItem> referList;
    /**
     * 跟踪的参考字段，为上一个的可能引用
     */
    private TrackItem refer;

    /**
     * 跟踪的参考针对的位置
     */
    private String referLocation;

    public TrackItem getRefer() {
        return refer;
    }

    /**
     * Returns the stored list itself, so changes by the caller also show up in this object.
     */
    public List<TrackItem> getReferList() {
        return referList;
    }

    public String getReferLocation() {
        return referLocation;
    }

    public void setRefer(TrackItem refer) {
        this.refer = refer;
    }

    /**
     * Keeps the given reference rather than a copy.
     */
    public void setReferList(List<TrackItem> referList) {
        this.referList = referList;
    }

    public void setReferLocation(String referLocation) {
        this.referLocation = referLocation;
    }
}
