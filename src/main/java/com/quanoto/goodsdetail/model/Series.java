package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * A series of a brand, shown as a card in the brand block.
 */
public class Series implements Serializable {
    private static final long serialVersionUID = 1846639017530021952L;

    public String seriesName;
    public String seriesMainImg;
    public int goodsCount;
    /** Page of the series. */
    public String linkAddress;
    public String scmInfo;
}
