/*
 * Holds a shop's avatar, name and URL, two flags for hiding query entries and a merchant id behind
 * private fields with plain getters and setters. The setters store values unchecked, so null
 * strings and any long id pass through.
 */
package com.qiyukf.unicorn.model;

import java.io.Serializable;

public class ShopSimpleInfo implements Serializable {


    /**
     * Fixed serial id: changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3712036583798753479L;

    public String getShopAvatar() {
        return shopAvatar;
    }

    public boolean isHideOrderQuery() {
        return hideOrderQuery;
    }

    public boolean isHideAftersaleOrderQuery() {
        return hideAftersaleOrderQuery;
    }

    public long getMerchantId() {
        return merchantId;
    }

    /**
     * 店铺头像
     */
    private String shopAvatar;

    /**
     * 店铺名称
     */
    private String shopName;

    private String shopUrl;

    /**
     * 隐藏订单查询入口
     */
    private boolean hideOrderQuery;

    /**
     * 隐藏售后查询入口
     */
    private boolean hideAftersaleOrderQuery;

    /**
     * 商家id
     */
    private long merchantId;

    public void setShopAvatar(String shopAvatar) {
        this.shopAvatar = shopAvatar;
    }


    public void setHideOrderQuery(boolean hideOrderQuery) {
        this.hideOrderQuery = hideOrderQuery;
    }

    public void setHideAftersaleOrderQuery(boolean hideAftersaleOrderQuery) {
        this.hideAftersaleOrderQuery = hideAftersaleOrderQuery;
    }

    /**
     * Until it is set, the id reads as 0, and the two flags read as false, which looks the same as
     * an explicit false.
     */
    public void setMerchantId(long merchantId) {
        this.merchantId = merchantId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopUrl() {
        return shopUrl;
    }
}
