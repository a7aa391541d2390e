/*
 * Serializable configuration for a brand page: activity infos, brand type, tabs, comment barrage
 * entries, module order, hot-area images, a flash-sale list, an activity banner and brand coupons.
 * Every member is a plain getter or setter that stores or returns the given value unchanged. Lists
 * are therefore shared with callers, and they are null until set.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class BrandConfigModel implements Serializable {
    private static final long serialVersionUID = -4647305663589068401L;
    private List<BrandActivityInfo> brandActivityInfoList;
    private int brandType;
    //品牌tab
    private List<BrandTabBean> tabs;
    private List<BrandDetailBarrageModel> commentBarrageVos;
    /**
     * This class keeps these integers exactly as received and does not interpret their order.
     */
    private List<Integer> moduleOrder;
    private List<BrandHotAreaImgVoBean> hotAreaImgVoList;
    /**
     * 闪购列表
     */
    private List<ListItem> flashSaleList;
    /**
     * activityPageUrl and activityImg are independent strings; the class does not require both to
     * be set together.
     */
    private String activityPageUrl;
    private String activityImg;
    private List<BrandCoupon> coupon4BrandViews;

    /**
     * Public field read and written directly, without accessors; it stays false unless set.
     */
    public boolean openLiveEntrance;

    public String getActivityImg() {
        return activityImg;
    }

    public String getActivityPageUrl() {
        return activityPageUrl;
    }

    public List<BrandActivityInfo> getBrandActivityInfoList() {
        return brandActivityInfoList;
    }

    public int getBrandType() {
        return brandType;
    }

    public List<BrandDetailBarrageModel> getCommentBarrageVos() {
        return commentBarrageVos;
    }

    public List<BrandCoupon> getCoupon4BrandViews() {
        return coupon4BrandViews;
    }

    /**
     * Returns the ListItem list as stored, so its entries may be of different concrete types.
     */
    public List<ListItem> getFlashSaleList() {
        return flashSaleList;
    }

    public List<BrandHotAreaImgVoBean> getHotAreaImgVoList() {
        return hotAreaImgVoList;
    }

    public List<Integer> getModuleOrder() {
        return moduleOrder;
    }

    public List<BrandTabBean> getTabs() {
        return tabs;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public void setActivityPageUrl(String activityPageUrl) {
        this.activityPageUrl = activityPageUrl;
    }

    public void setBrandActivityInfoList(List<BrandActivityInfo> brandActivityInfoList) {
        this.brandActivityInfoList = brandActivityInfoList;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }

    public void setCommentBarrageVos(List<BrandDetailBarrageModel> commentBarrageVos) {
        this.commentBarrageVos = commentBarrageVos;
    }

    public void setCoupon4BrandViews(List<BrandCoupon> coupon4BrandViews) {
        this.coupon4BrandViews = coupon4BrandViews;
    }

    public void setFlashSaleList(List<ListItem> flashSaleList) {
        this.flashSaleList = flashSaleList;
    }

    public void setHotAreaImgVoList(List<BrandHotAreaImgVoBean> hotAreaImgVoList) {
        this.hotAreaImgVoList = hotAreaImgVoList;
    }

    public void setModuleOrder(List<Integer> moduleOrder) {
        this.moduleOrder = moduleOrder;
    }

    public void setTabs(List<BrandTabBean> tabs) {
        this.tabs = tabs;
    }
}
