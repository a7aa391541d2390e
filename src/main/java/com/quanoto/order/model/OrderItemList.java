/*
 * Serializable data for one purchased item in an order: public fields hold ids, counts, prices,
 * refund data, SKU properties, labels and tips, and most getters return them as is. getSkuDesc is
 * the one computed value; it builds a SKU description from the property list when none was given
 * and caches it back into skuDesc.
 */
package com.quanoto.order.model;

import android.text.TextUtils;

import app.util2.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品项
 */
public class OrderItemList implements Serializable {
    private static final long serialVersionUID = 2305475187868518627L;

    public int backMoneyStatus;
    /**
     * OrderItemFooter sums this across items for the group's goods count.
     */
    public int buyCount;
    public String orderItemId;
    public String orderId;
    public String prctId;
    public String imageUrl;
    public ArrayList<String> uniqueServiceItemNames;
    public String productName;
    public String itemLabel;
    /**
     * Numeric price; OrderItemGoods prefers unitPriceStr for display when it is non-empty.
     */
    public double unitPrice;
    public String unitPriceStr;
    public double itemPayAmount;
    public float refundAmount;
    public String refundStatusDescApp;
    public List<SkuPropertyList> skuPropertyList;
    public String skuDesc;
    public String skuId;
    public String combinedLabel;
    public String goodsId;
    public int goodsType;
    public boolean huanGou;
    /**
     * 商品意外险信息
     */
    public InsuranceInfo insuranceInfo;
    /**
     * 是否选中
     */
    public boolean selected;
    /**
     * 订单商品标签相关信息
     */
    public ArrayList<GoodsLabel> goodsLabelList;
    /**
     * 商品类型标签
     */
    public String goodsTypeStr;
    /**
     * 订单提示列表
     */
    public List<OrderItemTipsModel> tipsModelList;
    /**
     * 商品相关提示
     */
    public OrderSelmeFen appOrderGoodsTipsView;

    /**
     * Certified text and link; OrderItemGoods.update does not copy these.
     */
    public String certifiedDesc;
    public String certifiedUrl;

    /**
     * Lazily fills skuDesc: when it is null or empty and properties exist, joins their values with
     * single spaces, e.g. "Red" and "XL" give "Red XL", and stores the result so later calls skip
     * the loop.
     */
    public String getSkuDesc() {
        if (TextUtils.isEmpty(skuDesc) && !ListUtils.isEmptyCollection(skuPropertyList)) {
            StringBuilder propertiesStringBuild = new StringBuilder();
            for (SkuPropertyList skuProperty : skuPropertyList) {
                propertiesStringBuild.append(" ");
                propertiesStringBuild.append(skuProperty.getPropertyValue());
            }
            // Writes back into the field, so later changes to skuPropertyList are not reflected
            // once skuDesc is non-empty.
            skuDesc = propertiesStringBuild.substring(1);
        }
        // Never returns null; no description and no properties yield an empty string.
        return skuDesc == null ? "" : skuDesc;
    }
    public int getBackMoneyStatus() {
        return backMoneyStatus;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public String getCombinedLabel() {
        return combinedLabel;
    }

    public String getGoodsTypeStr() {
        return goodsTypeStr;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getItemPayAmount() {
        return itemPayAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getPrctId() {
        return prctId;
    }

    public String getProductName() {
        return productName;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public String getRefundStatusDescApp() {
        return refundStatusDescApp;
    }

    public void setBackMoneyStatus(int backMoneyStatus) {
        this.backMoneyStatus = backMoneyStatus;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundStatusDescApp(String refundStatusDescApp) {
        this.refundStatusDescApp = refundStatusDescApp;
    }

}
