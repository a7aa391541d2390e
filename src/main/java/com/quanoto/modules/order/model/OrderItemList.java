/*
 * Carries one purchased item of a sub-order, with mostly public fields and a few accessors that
 * mirror them, so code may read either way and get the same value. The only logic is getSkuDesc,
 * which builds the SKU description from the property list when none was given and then caches it.
 */
package com.quanoto.modules.order.model;

import com.quanoto.order.model.SkuPropertyList;

import android.text.TextUtils;

import com.quanoto.base.util.collections.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderItemList implements Serializable {
    private static final long serialVersionUID = 2305475187868518627L;
    public String       imageUrl;
    public String       productName;
    public String       itemLabel;
    public String       combinedLabel;
    public String       goodsId;
    public String       skuId;
    public String       orderItemId;
    public String       prctId;
    public int          goodsType;
    public String       goodsTypeStr;
    public String       skuDesc;
    public double       unitPrice;//商品的实际价格
    /**
     * Quantity bought; OrderItemFooter sums it across items and OrderItemGoods formats it into the
     * count text.
     */
    public int          buyCount;
    public List<SkuPropertyList> skuPropertyList;
    public List<OrderItemTipsModel> tipsModelList;
    public int          backMoneyStatus;
    public float        refundAmount;
    /**
     * selected and huanGou are plain flags that no method here reads.
     */
    public boolean      selected;
    // 是否是换购商品
    public boolean      huanGou;
    public String       orderId;
    public String       refundStatusDescApp;
    // 商品实付金额
    public double       itemPayAmount;
    public ArrayList<String> uniqueServiceItemNames;
    public OrderSelmeFen   appOrderGoodsTipsView;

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

    public String getSkuDesc() {
        // Builds the description only when skuDesc is null or empty and the property list has
        // entries; values are joined with single spaces, so "Red" and "XL" give "Red XL".
        if(TextUtils.isEmpty(skuDesc) && !CollectionUtils.isEmpty(skuPropertyList)) {
            StringBuilder properties = new StringBuilder();
            for (SkuPropertyList skuProperty : skuPropertyList) {
                properties.append(" ").append(skuProperty.getPropertyValue());
            }
            // The built text is written back into skuDesc, so later calls return it even if
            // skuPropertyList changes afterwards.
            skuDesc = properties.substring(1);
        }
        // Never returns null: with no description and no properties, the result is an empty
        // string.
        return skuDesc == null ? "" : skuDesc;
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
