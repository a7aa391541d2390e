/*
 * Serializable holder for one referring TrackItem, a location string and a list of TrackItems;
 * getters and setters pass references through unchanged.
 */
package com.quanoto.spring.model.track;

import java.io.Serializable;
import java.util.List;

public class RecommendTrack implements Serializable {
    private static final long serialVersionUID = 6800049483082076817L;
    private TrackItem refer;
    private String referLocation;
    /**
     * Stays null until setReferList is called; the class creates no empty list.
     */
    private List<TrackItem> referList;

    public TrackItem getRefer() {
        return refer;
    }

    public List<TrackItem> getReferList() {
        return referList;
    }

    public String getReferLocation() {
        return referLocation;
    }

    public void setRefer(TrackItem refer) {
        this.refer = refer;
    }

    public void setReferList(List<TrackItem> referList) {
        this.referList = referList;
    }

    public void setReferLocation(String referLocation) {
        this.referLocation = referLocation;
    }

}
