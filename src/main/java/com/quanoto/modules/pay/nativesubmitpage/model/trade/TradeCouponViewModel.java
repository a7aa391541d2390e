/*
 * Gathers the coupon panel for an order: the amount saved as both a number and a string, titles
 * for usable and unusable coupons, a disabled code, a coupon count, the shop coupon combinations,
 * the unusable and suitable coupon lists, and the initial promotion choices. The accessors only
 * store and return fields. Whoever fills the object must keep the two forms of the saved sum and
 * the count in step, because this class does not. Every list is null until set.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.trade;

import com.quanoto.modules.pay.nativesubmitpage.model.AppSuitableCouponView;
import com.quanoto.modules.pay.nativesubmitpage.model.CouponView;
import com.quanoto.modules.pay.nativesubmitpage.model.param.FrontPromotionParam;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class TradeCouponViewModel implements Serializable {

    private BigDecimal saveSum;
    private String saveSumString;
    private boolean newVersion;
    private String availableCouponTitle;
    private String unavailableCouponTitle;
    /**
     * An int code rather than a boolean; it reads 0 until set.
     */
    private int disabled;
    private int couponCount;
    /**
     * Lookups such as contains or indexOf on this list match ShopCombinationCouponView entries by
     * their orderUsableAmount string alone.
     */
    private List<ShopCombinationCouponView> shopCombinationCouponList;
    private List<CouponView> unavailableCouponList;
    private List<AppSuitableCouponView> suitableCouponViewList;
    /**
     * Each FrontPromotionParam here can be turned into a hasSelected and param map with its
     * toParams method.
     */
    private List<FrontPromotionParam> initStatus;

    public String getAvailableCouponTitle() {
        return availableCouponTitle;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public int getDisabled() {
        return disabled;
    }

    public List<FrontPromotionParam> getInitStatus() {
        return initStatus;
    }

    /**
     * Uses the get prefix for a boolean, which JavaBeans introspection still reads as a property
     * named newVersion.
     */
    public boolean getNewVersion() {
        return newVersion;
    }

    public BigDecimal getSaveSum() {
        return saveSum;
    }

    public String getSaveSumString() {
        return saveSumString;
    }

    public List<ShopCombinationCouponView> getShopCombinationCouponList() {
        return shopCombinationCouponList;
    }

    public List<AppSuitableCouponView> getSuitableCouponViewList() {
        return suitableCouponViewList;
    }

    public List<CouponView> getUnavailableCouponList() {
        return unavailableCouponList;
    }

    public String getUnavailableCouponTitle() {
        return unavailableCouponTitle;
    }

    public void setAvailableCouponTitle(String availableCouponTitle) {
        this.availableCouponTitle = availableCouponTitle;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public void setInitStatus(List<FrontPromotionParam> initStatus) {
        this.initStatus = initStatus;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public void setSaveSum(BigDecimal saveSum) {
        this.saveSum = saveSum;
    }

    public void setSaveSumString(String saveSumString) {
        this.saveSumString = saveSumString;
    }

    public void setShopCombinationCouponList(List<ShopCombinationCouponView> shopCombinationCouponList) {
        this.shopCombinationCouponList = shopCombinationCouponList;
    }

    public void setSuitableCouponViewList(List<AppSuitableCouponView> suitableCouponViewList) {
        this.suitableCouponViewList = suitableCouponViewList;
    }

    public void setUnavailableCouponList(List<CouponView> unavailableCouponList) {
        this.unavailableCouponList = unavailableCouponList;
    }

    public void setUnavailableCouponTitle(String unavailableCouponTitle) {
        this.unavailableCouponTitle = unavailableCouponTitle;
    }

}
