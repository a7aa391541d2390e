/*
 * Serializable postage group for one shop: the shop name and icon, a postage amount with
 * calculation, detail and timeliness tips, and the AppOrderPostageGoodsVo entries the group
 * covers. Instances sit in AppOrderPostageVo's list, and like the other models here this class
 * only stores and returns references.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class AppOrderPostageItemVo implements Serializable {

    private static final long serialVersionUID = 3910345772983921277L;

    private List<AppOrderPostageGoodsVo> appOrderPostageGoodsVos;
    /**
     * postageAmount is text rather than a number, so summing groups into an order total needs
     * parsing outside this class.
     */
    private String postageAmount;
    private String postageCalculationTip;
    /**
     * The detail tips keep whatever order the caller supplied; nothing sorts or deduplicates them.
     */
    private List<String> postageDetailTips;
    private String shopIconUrl;
    private String shopName;
    private String timelinessTip;

    public List<AppOrderPostageGoodsVo> getAppOrderPostageGoodsVos() {
        return appOrderPostageGoodsVos;
    }

    public String getPostageAmount() {
        return postageAmount;
    }

    public String getPostageCalculationTip() {
        return postageCalculationTip;
    }

    public List<String> getPostageDetailTips() {
        return postageDetailTips;
    }

    public String getShopIconUrl() {
        return shopIconUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTimelinessTip() {
        return timelinessTip;
    }

    public void setAppOrderPostageGoodsVos(List<AppOrderPostageGoodsVo> appOrderPostageGoodsVos) {
        this.appOrderPostageGoodsVos = appOrderPostageGoodsVos;
    }

    public void setPostageAmount(String postageAmount) {
        this.postageAmount = postageAmount;
    }

    public void setPostageCalculationTip(String postageCalculationTip) {
        this.postageCalculationTip = postageCalculationTip;
    }

    public void setPostageDetailTips(List<String> postageDetailTips) {
        this.postageDetailTips = postageDetailTips;
    }

    public void setShopIconUrl(String shopIconUrl) {
        this.shopIconUrl = shopIconUrl;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTimelinessTip(String timelinessTip) {
        this.timelinessTip = timelinessTip;
    }
}
