package com.quanoto.goodsdetail.pelrito.model;

import java.io.Serializable;

/**
 * One axis of the taste radar chart ({@link TasteFlavors}), drawn by
 * {@link com.quanoto.goodsdetail.pelrito.view.GDRadarView}: its title at the axis end and its value
 * as the polygon's point on that axis (value / totalNum of the radius). The JSON keys "title" and
 * "value" are not named anywhere else in the tree.
 */
public class RadarItem implements Serializable {
    private static final long serialVersionUID = 5614290832741905570L;
    private String title;
    private double value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
