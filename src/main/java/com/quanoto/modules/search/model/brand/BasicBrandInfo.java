/*
 * Carries the descriptive data of one brand: id, name, logo and flag images, intro text,
 * production place, selling point, focus and online goods counts, a page link and three tag lists.
 * Every member is a plain getter or setter with no checks, so any field may be null or 0 when the
 * source leaves it out. StrollBrandItem pairs an instance with that brand's goods items.
 */
package com.quanoto.modules.search.model.brand;

import java.io.Serializable;
import java.util.List;

public class BasicBrandInfo implements Serializable {
    private static final long serialVersionUID = -2324872977140149992L;

    /**
     * A long, unlike the int ids of CategoryItem and CategoryDataItem.
     */
    private long id;
    private String name;
    private String logoUrl;
    private String introduce;
    private String productionPlace;
    private String sellPoint;
    /**
     * The counts are ints that default to 0, which cannot be told apart from a real zero.
     */
    private int focusCount;
    private int onlineGoodsCount;
    private String flagImage;
    private String zoneStripImgUrl;
    /**
     * SearchEnterBrandItem also carries an id and a brandPageUrl pair of its own.
     */
    private String brandPageUrl;
    /**
     * The three tag lists share the ExtendTagVo element type and differ only in which field holds
     * them. Each getter returns the stored list itself, so a caller that edits it changes this
     * object.
     */
    private List<ExtendTagVo> headRightTags;
    private List<ExtendTagVo> couponTips;
    private List<ExtendTagVo> extendTagVos;

    public String getBrandPageUrl() {
        return brandPageUrl;
    }

    public List<ExtendTagVo> getCouponTips() {
        return couponTips;
    }

    public List<ExtendTagVo> getExtendTagVos() {
        return extendTagVos;
    }

    public String getFlagImage() {
        return flagImage;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public List<ExtendTagVo> getHeadRightTags() {
        return headRightTags;
    }

    public long getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public int getOnlineGoodsCount() {
        return onlineGoodsCount;
    }

    public String getProductionPlace() {
        return productionPlace;
    }

    public String getSellPoint() {
        return sellPoint;
    }

    public String getZoneStripImgUrl() {
        return zoneStripImgUrl;
    }

    public void setBrandPageUrl(String brandPageUrl) {
        this.brandPageUrl = brandPageUrl;
    }

    public void setCouponTips(List<ExtendTagVo> couponTips) {
        this.couponTips = couponTips;
    }

    public void setExtendTagVos(List<ExtendTagVo> extendTagVos) {
        this.extendTagVos = extendTagVos;
    }

    public void setFlagImage(String flagImage) {
        this.flagImage = flagImage;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public void setHeadRightTags(List<ExtendTagVo> headRightTags) {
        this.headRightTags = headRightTags;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineGoodsCount(int onlineGoodsCount) {
        this.onlineGoodsCount = onlineGoodsCount;
    }

    public void setProductionPlace(String productionPlace) {
        this.productionPlace = productionPlace;
    }

    public void setSellPoint(String sellPoint) {
        this.sellPoint = sellPoint;
    }

    public void setZoneStripImgUrl(String zoneStripImgUrl) {
        this.zoneStripImgUrl = zoneStripImgUrl;
    }

}
