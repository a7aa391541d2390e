/*
 * Holds the shop banner's data with no logic of its own: every getter returns the field as parsed
 * or set, so an absent value stays null, 0 or 0.0f. Display fields are private behind accessor
 * pairs. shopId, scmInfo, the hot area picture and the coupons are public fields, as are srId and
 * query, which the page writes directly.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;
import java.util.List;

import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.brands.branddetail.model.BrandHotAreaImgVoBean;

/**
 * The shop banner (POP shop) at the top of a search result. The page fills srId and query
 * before it hands the model to SearchPOPShopView.
 */
public class PopShopModel implements Serializable {

    /**
     * Fixed so that Java serialization does not compute a UID from the class shape.
     */
    private static final long serialVersionUID = 2941870216834015227L;

    private String shopName;
    private String shopLogo;
    private String shopUrl;
    private String shopDesc;
    private String shopIntroduction;
    private String shopTagUrl;
    /** 1 when the shop's tag picture is to show. */
    private int shopTag;
    private String shopSelfTagUrl;
    /**
     * A float with no range check here; an unset rating reads as 0.0f.
     */
    private float shopStarRating;
    private String utScm;
    private String utSpm;

    public String shopId;
    public String scmInfo;
    public String srId;
    public String query;
    /**
     * Null when no hot area picture is set, so a reader must check it before use.
     */
    public BrandHotAreaImgVoBean hotAreaImgVo;
    /**
     * Kept as the same list object it was given; it is null, not empty, when no coupons were set.
     */
    public List<BrandCoupon> coupon4BrandViews;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public String getShopIntroduction() {
        return shopIntroduction;
    }

    public void setShopIntroduction(String shopIntroduction) {
        this.shopIntroduction = shopIntroduction;
    }

    public int getShopTag() {
        return shopTag;
    }

    /**
     * Any int is accepted; only the value 1 has the meaning noted on the field.
     */
    public void setShopTag(int shopTag) {
        this.shopTag = shopTag;
    }

    public String getShopTagUrl() {
        return shopTagUrl;
    }

    public void setShopTagUrl(String shopTagUrl) {
        this.shopTagUrl = shopTagUrl;
    }

    public String getShopSelfTagUrl() {
        return shopSelfTagUrl;
    }

    public void setShopSelfTagUrl(String shopSelfTagUrl) {
        this.shopSelfTagUrl = shopSelfTagUrl;
    }

    public float getShopStarRating() {
        return shopStarRating;
    }

    public void setShopStarRating(float shopStarRating) {
        this.shopStarRating = shopStarRating;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public String getUtSpm() {
        return utSpm;
    }

    public void setUtSpm(String utSpm) {
        this.utSpm = utSpm;
    }
}
