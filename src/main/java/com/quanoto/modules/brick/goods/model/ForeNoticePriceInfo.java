package com.quanoto.modules.brick.goods.model;

import java.io.Serializable;

/**
 * Advance notice of a coming promotion price on a goods card: the start time text and the
 * promotion text in a short and a detailed form, each with an optional colour ("#RRGGBB").
 */
public class ForeNoticePriceInfo implements Serializable {
    private static final long serialVersionUID = -5528377301912640385L;

    private String startTimeText;
    private String startTimeColor;
    private String simplePromotionInfo;
    private String detailPromotionInfo;
    private String promotionInfoColor;

    public String getStartTimeText() {
        return startTimeText;
    }

    public void setStartTimeText(String startTimeText) {
        this.startTimeText = startTimeText;
    }

    public String getStartTimeColor() {
        return startTimeColor;
    }

    public void setStartTimeColor(String startTimeColor) {
        this.startTimeColor = startTimeColor;
    }

    public String getSimplePromotionInfo() {
        return simplePromotionInfo;
    }

    public void setSimplePromotionInfo(String simplePromotionInfo) {
        this.simplePromotionInfo = simplePromotionInfo;
    }

    public String getDetailPromotionInfo() {
        return detailPromotionInfo;
    }

    public void setDetailPromotionInfo(String detailPromotionInfo) {
        this.detailPromotionInfo = detailPromotionInfo;
    }

    public String getPromotionInfoColor() {
        return promotionInfoColor;
    }

    public void setPromotionInfoColor(String promotionInfoColor) {
        this.promotionInfoColor = promotionInfoColor;
    }
}
