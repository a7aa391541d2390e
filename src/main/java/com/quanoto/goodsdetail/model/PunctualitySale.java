package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * A timed sale of the goods: its tag and start time.
 */
public class PunctualitySale implements Serializable {
    private static final long serialVersionUID = -8750417426213393614L;

    public String saleTag;
    /** Start of the sale, in milliseconds. */
    public long startTime;

    public String getSaleTag() {
        return saleTag;
    }

    public long getStartTime() {
        return startTime;
    }
}
