/*
 * Serializable holder of shop display data (avatar, title, URL, id), query-entry flags, a merchant
 * id and product, after-sale or order details, read through plain getters; ModelHolder keeps one
 * instance per holder.
 */
package com.qiyukf.unicorn.model;

import com.qiyukf.external.model.PopAfterSaleItemModel;
import com.qiyukf.external.model.PopOrderItemModel;
import com.qiyukf.unicorn.api.ProductDetail;

import java.io.Serializable;

public class QiyuModel implements Serializable {

    /**
     * Serialization writes the three detail objects too, so writing throws
     * NotSerializableException if any of them is non-null and its class is not Serializable.
     */
    private static final long serialVersionUID = -3187852178818914425L;

    /**
     * Each holder starts with its own empty QiyuModel; the field is public and not final, so
     * callers can replace the instance as well as change it.
     */
    public final static class ModelHolder {

        public QiyuModel model = new QiyuModel();

    }


    public String avatar;

    public String title;

    public String shopUrl;

    public String shopId;

    /**
     * 是否隐藏订单查询入口
     */
    public boolean hideOrderQuery;

    /**
     * 是否隐藏售后查询入口
     */
    public boolean hideAftersaleOrderQuery;

    /**
     * 商家id
     */
    public long merchantId;

    /**
     * 商品详情
     */
    public ProductDetail productDetail;

    /**
     * 售后详情
     */
    public PopAfterSaleItemModel popAfterSaleItemModel;

    /**
     * 订单详情
     */
    public PopOrderItemModel popOrderItemModel;


    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getShopUrl() {
        return shopUrl;
    }


    public boolean isHideOrderQuery() {
        return hideOrderQuery;
    }

    public boolean isHideAftersaleOrderQuery() {
        return hideAftersaleOrderQuery;
    }

    public String getShopId() {
        return shopId;
    }

    public long getMerchantId() {
        return merchantId;
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public PopAfterSaleItemModel getPopAfterSaleItemModel() {
        return popAfterSaleItemModel;
    }

    public PopOrderItemModel getPopOrderItemModel() {
        return popOrderItemModel;
    }
}
