/*
 * Brand ranking card made of public fields: layout values, a BrandModel list and tracking location
 * info. The card type is not fixed; it is read from the settable quanotoType field and is 0 when
 * unset. A group of tracking getters maps existing data onto identifiers. Scm and resource id come
 * from superclass fields, track id and zone from locationInfo, and the next url from the first
 * brand's link. The remaining tracking getters return null.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.base.util.collections.CollectionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌榜样式
 */

public class PromotionBrandModel extends SpringModule implements Serializable {
    private static final long serialVersionUID = -5040219643873728488L;

    public static final int ANGLE_RECTANGLE = 0;
    public static final int ANGLE_ROUND = 1;

    /**
     * 卡片类型
     */
    public int quanotoType;
    /**
     * 总背景色
     */
    public String totalBgColor;
    /**
     * 上方间距
     */
    public int topDistance;
    /**
     * 左右间距
     */
    public int leftRightDistance;
    /**
     * 下方间距
     */
    public int bottomDistance;
    /**
     * 圆角样式 0、直角，1、圆角
     */
    public int angleStyle;
    /**
     * 榜单列表{@link BrandModel}
     */
    public List<BrandModel> promotionModelItemList;

    /**
     * Source of getTrackid and getZone; when it is null, both return null.
     */
    public SpringTrackLocationInfo locationInfo;

    @Override
    public int getQuanotoType() {
        return quanotoType;
    }

    @Override
    public void setQuanotoType(int quanotoType) {
        this.quanotoType = quanotoType;
    }

    /**
     * angleStyle ANGLE_ROUND (1) gives 8. Any other value, including the default 0 or an
     * unexpected 2, gives 0.
     */
    public int getBackRoundRadius() {
        return angleStyle == ANGLE_ROUND ? 8 : 0;
    }

    /**
     * One ranked brand entry. Only its link is read in this class, by getNextUrl. Unset strings
     * are null and brandId is 0.
     */
    public static class BrandModel implements Serializable {
        private static final long serialVersionUID = -7069860750903212985L;
        /**
         * 背景色
         */
        public String titleBgColor;
        /**
         * 主标题
         */
        public String title;
        /**
         * 主标题色
         */
        public String titleColor;
        /**
         * 卖点
         */
        public String sellPoint;
        /**
         * 卖点色
         */
        public String sellPointColor;
        /**
         * 品牌图片
         */
        public String brandImg;
        /**
         * 品牌名称
         */
        public String brandName;
        /**
         * 品牌名称颜色
         */
        public String brandNameColor;
        /**
         * 品牌logo
         */
        public String brandLogo;
        /**
         * 跳转链接
         */
        public String link;
        /**
         * 品牌id
         */
        public long brandId;
    }

    /**
     * Returns scmInfo, a field declared in the superclass rather than in this class.
     */
    public String getScm() {
        return this.scmInfo;
    }

    public String getTrackid() {
        return this.locationInfo != null ? this.locationInfo.getRecIdentificationInfo() : null;
    }

    public String getZone() {
        return this.locationInfo != null ? this.locationInfo.getDwIdentificationInfo() : null;
    }

    /**
     * getNextId, getNextType and getStructure return null for every instance.
     */
    public String getNextId() {
        return null;
    }

    public String getNextType() {
        return null;
    }

    /**
     * Returns null when CollectionUtils.isEmpty reports the list empty or when its first entry is
     * null. Otherwise it returns that entry's link, which may itself be null.
     */
    public String getNextUrl() {
        return CollectionUtils.isEmpty(promotionModelItemList) ? null : promotionModelItemList.get(0) == null ? null : promotionModelItemList.get(0).link;
    }

    /**
     * Returns biMark, a field declared in the superclass.
     */
    public String getResId() {
        return this.biMark;
    }

    public String getStructure() {
        return null;
    }


}
