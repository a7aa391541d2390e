/*
 * Serializable bundle of a brand's basic details: names, images, share texts and links, counts,
 * follow flag, allowance banner, extension tags and authorization data. Every member is a plain
 * getter or setter except getBrandAuthorizedVo. That getter copies the separately held
 * brandAuthorPageUrl into the authorization model each time it is read. As a result,
 * setBrandAuthorPageUrl changes what that model carries on its next read, while
 * getBrandAuthorPageUrl returns the raw field.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;
import java.util.List;

public class BasicBrandInfo implements Serializable{
    /**
     * Fixed value; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -296854272263666927L;
    private String bigImgURL;
    private String name;
    private String productionPlace;
    private String introduce;
    private String shareContent;
    private String flagImage;
    private String rectFlagImage;
    /**
     * Held as a long, unlike int counters such as onlineGoodsCount, so values beyond the int range
     * fit.
     */
    private long focusCount;
    private String shareLinkUrl;
    private String activityBanner;
    /**
     * The brand id is an int here, while Brand.brandId is a long.
     */
    private int id;
    private String iconUrl;
    private int onlineGoodsCount;
    /**
     * Kept as an int rather than a boolean; this class neither checks nor limits its value.
     */
    private int isFocus;                                         //是否关注过品牌
    private String linkUrl;
    private String logoUrl;
    private String zoneStripImgUrl; //品牌详情头图Url
    private AllowanceModel brandAllowanceBanner;                 //品牌津贴banner
    private List<BrandExtendTagModel> extendTagVos;              //品牌扩展标签
    private BrandAuthorizedModel brandAuthorizedVo;              //品牌授权vo
    private String brandAuthorPageUrl;
    private String brandCooperationImg;

    /**
     * Writes brandAuthorPageUrl into the held model before returning it, so a read changes the
     * model and it carries the current page url. With no model set it returns null and nothing is
     * written.
     */
    public BrandAuthorizedModel getBrandAuthorizedVo() {
        if (brandAuthorizedVo != null) {
            brandAuthorizedVo.setBrandAuthorPageUrl(brandAuthorPageUrl);
        }
        return brandAuthorizedVo;
    }

    public String getActivityBanner() {
        return this.activityBanner;
    }

    public String getBigImgURL() {
        return this.bigImgURL;
    }

    public AllowanceModel getBrandAllowanceBanner() {
        return brandAllowanceBanner;
    }

    public String getBrandAuthorPageUrl() {
        return brandAuthorPageUrl;
    }

    public String getBrandCooperationImg() { return brandCooperationImg; }

    /**
     * Returns the stored list itself, so the caller's changes show up in this object; it is null
     * until set.
     */
    public List<BrandExtendTagModel> getExtendTagVos() { return extendTagVos; }
    public String getFlagImage() {
        return this.flagImage;
    }

    public long getFocusCount() { return this.focusCount; }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getId() {
        return this.id;
    }

    public String getIntroduce() {
        return this.introduce;
    }

    public int getIsFocus() {
        return this.isFocus;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return this.name;
    }

    public int getOnlineGoodsCount() {
        return onlineGoodsCount;
    }

    public String getProductionPlace() {
        return this.productionPlace;
    }

    public String getRectFlagImage() {
        return rectFlagImage;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareLinkUrl() {
        return this.shareLinkUrl;
    }

    public String getZoneStripImgUrl() {
        return this.zoneStripImgUrl;
    }

    public void setActivityBanner(String activityBanner) {
        this.activityBanner = activityBanner;
    }

    public void setBigImgURL(String bigImgURL) {
        this.bigImgURL = bigImgURL;
    }

    public void setBrandAllowanceBanner(AllowanceModel brandAllowanceBanner) {
        this.brandAllowanceBanner = brandAllowanceBanner;
    }

    /**
     * Reaches the authorization model only at the next getBrandAuthorizedVo call, not immediately.
     */
    public void setBrandAuthorPageUrl(String brandAuthorPageUrl) {
        this.brandAuthorPageUrl = brandAuthorPageUrl;
    }

    /**
     * Stores the model as given; its page url is filled in only when getBrandAuthorizedVo is
     * called.
     */
    public void setBrandAuthorizedVo(
        BrandAuthorizedModel brandAuthorizedVo) {
        this.brandAuthorizedVo = brandAuthorizedVo;
    }

    public void setBrandCooperationImg(String brandCooperationImg) { this.brandCooperationImg = brandCooperationImg; }

    public void setExtendTagVos(
        List<BrandExtendTagModel> extendTagVos) {
        this.extendTagVos = extendTagVos;
    }
    public void setFlagImage(String flagImage) {
        this.flagImage = flagImage;
    }

    public void setFocusCount(long focusCount) { this.focusCount = focusCount; }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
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

    public void setRectFlagImage(String rectFlagImage) {
        this.rectFlagImage = rectFlagImage;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareLinkUrl(String shareLinkUrl) {
        this.shareLinkUrl = shareLinkUrl;
    }

    public void setZoneStripImgUrl(String zoneStripImgUrl) {
        this.zoneStripImgUrl = zoneStripImgUrl;
    }
}
