/*
 * Mutable list item holding a background image URL and a list of PromotionBannerIconModel entries,
 * built directly or through a masked constructor that sets to null each argument whose bit is set.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PCPromotionBannerModel implements ListItem, Serializable {
    private String promotionBgImg; // 活动背景图
    private List<PromotionBannerIconModel> promotionList; // 活动列表

    static {
        ReportUtil.addClassCallTime(-1556199402);
        ReportUtil.addClassCallTime(466277509);
    }

    /**
     * Mask 3 sets both bits, 0x1 and 0x2, so both fields start as null.
     */
    public PCPromotionBannerModel(){
        this(null,null, 3, null);
    }


    public PCPromotionBannerModel(String promotionBgImg, List<PromotionBannerIconModel> promotionList) {
        this.promotionBgImg = promotionBgImg;
        this.promotionList = promotionList;
    }

    // each set bit in mask replaces the matching argument with its default
    public PCPromotionBannerModel(String promotionBgImg, List<PromotionBannerIconModel> promotionList, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps the given promotionBgImg and makes promotionList null; mask 0
        // keeps both arguments.
        this((mask & 1) != 0 ? null : promotionBgImg, (mask & 2) != 0 ? null : promotionList);
    }

    public final String getPromotionBgImg() {
        return promotionBgImg;
    }

    public final void setPromotionBgImg(String promotionBgImg) {
        this.promotionBgImg = promotionBgImg;
    }

    /**
     * The stored list is returned as is, so callers that modify it change this model.
     */
    public final List<PromotionBannerIconModel> getPromotionList() {
        return promotionList;
    }

    public final void setPromotionList(List<PromotionBannerIconModel> promotionList) {
        this.promotionList = promotionList;
    }
}
