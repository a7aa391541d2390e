package com.quanoto.modules.brick.goods.model;

import java.io.Serializable;

/**
 * The tag shown directly below a goods image (for example "no delivery", a limited-time price).
 * type tells the label views which kind it is; description is the text shown. For type 7
 * (limited-time buy) timeBuyEndTime is the end time in ms and timeBuyPriceStr the price text.
 */
public class DirectlyBelowTag implements Serializable {
    private static final long serialVersionUID = 4470412512283021737L;

    private int type;
    private String description;
    public long timeBuyEndTime;
    public String timeBuyPriceStr;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
