/*
 * A serializable bottom tag for a goods card, made of text, a color string and a type.
 * BaseSearchGoodsMultipleItem colors the text with showColor and shows its forecast icon only when
 * type is 2.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;

public class BottomTagBean implements Serializable {
    private static final long serialVersionUID = -7552792122159135893L;
    private String detailInfo;
    private String showColor;
    private int type;

    public BottomTagBean() {
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getShowColor() {
        return showColor;
    }

    public int getType() {
        return type;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setShowColor(String showColor) {
        this.showColor = showColor;
    }

    public void setType(int type) {
        this.type = type;
    }
}
