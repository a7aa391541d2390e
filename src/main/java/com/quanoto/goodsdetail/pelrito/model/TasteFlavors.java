/*
 * Serializable holder for a list of RadarItem entries plus a double total, read and written only
 * through plain getters and setters.
 */
package com.quanoto.goodsdetail.pelrito.model;

import java.io.Serializable;
import java.util.List;

public class TasteFlavors implements Serializable {
    private static final long serialVersionUID = -3032055274267141482L;
    /**
     * The list stays null and the total 0.0 until the setters run.
     */
    private List<RadarItem> tasteFlavors;
    private double totalNum;

    public List<RadarItem> getTasteFlavors() {
        return tasteFlavors;
    }

    public double getTotalNum() {
        return totalNum;
    }

    public void setTasteFlavors(List<RadarItem> tasteFlavors) {
        this.tasteFlavors = tasteFlavors;
    }

    public void setTotalNum(double totalNum) {
        this.totalNum = totalNum;
    }
}
