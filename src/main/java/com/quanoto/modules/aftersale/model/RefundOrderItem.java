/*
 * Serializable record for one item of an order in the refund flow. It holds ids for the account,
 * order, order item, goods, product and SKU, along with counts, float amounts (pay, tax, postage,
 * refund, saved, logistics, maximum refund), status codes and time texts. Apart from
 * getSkuProperty, accessors only store and return values. getSkuProperty derives a display string
 * from skuPropertyValue on read and writes it back into skuProperty, so that getter changes state.
 * The public fields maxRefundAmount, selected and uniqueServiceItemNames are used directly, and
 * selected starts true, so a new item counts as chosen until code clears it.
 */
package com.quanoto.modules.aftersale.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 退款详情item实体
 */

public class RefundOrderItem implements Serializable {
    private static final long serialVersionUID = 569559302818527685L;
    private String accountId;
    private int applyCount;
    private String applyId;
    private int buyCount;
    /**
     * 能否退款
     */
    private int canRefund;
    /**
     * goodsId and productId are longs here, while RefundOrderInfo keeps goodsId as a String.
     */
    private long goodsId;
    private String goodsTypeStr;
    private String gorderId;
    private String imageUrl;
    /**
     * 商品是否是新人专享
     */
    private int isNewerGift;
    /**
     * All money fields are float and hold decimal values only approximately; no rounding is
     * applied in this class.
     */
    private float itemPayAmount;
    private float itemTaxAmount;
    private String orderId;
    private String orderItemId;
    private float orderPostageMoney;
    private int orderStatus;
    private float orderTaxAmount;
    private float originalItemPayAmount;
    private int payGate;
    private long productId;
    private String productName;
    private float refundAmount;
    /**
     * The deadline and trade success time are kept as raw strings; nothing here parses or compares
     * them.
     */
    private String refundDeadline;
    private String refundItemId;
    private float refundLogisticsAmount;
    private float saveMoney;
    private String skuDesc;
    private String skuId;
    private String skuProperty;
    private List<String> skuPropertyValue;
    private float taxAmount;

    private float unitPrice;
    private String tradeSuccessTime;
    /**
     * Public and without accessors. Nothing in this class keeps the private refundAmount at or
     * below it.
     */
    public float maxRefundAmount;
    /**
     * 控制本地item的选中状态
     */
    public boolean selected = true;
    /**
     * 商品的服务项名称
     */
    public ArrayList<String> uniqueServiceItemNames;

    public String getAccountId() {
        return accountId;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public String getApplyId() {
        return applyId;
    }

    public int getBuyCount() {
        return buyCount;
    }

    /**
     * canRefund and isNewerGift are int flags stored as given; no value is interpreted in this
     * class.
     */
    public int getCanRefund() {
        return canRefund;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsTypeStr() {
        return goodsTypeStr;
    }

    public String getGorderId() {
        return gorderId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsNewerGift() {
        return isNewerGift;
    }

    public float getItemPayAmount() {
        return itemPayAmount;
    }

    public float getItemTaxAmount() {
        return itemTaxAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public float getOrderPostageMoney() {
        return orderPostageMoney;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public float getOrderTaxAmount() {
        return orderTaxAmount;
    }

    public float getOriginalItemPayAmount() {
        return originalItemPayAmount;
    }

    public int getPayGate() {
        return payGate;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public String getRefundDeadline() {
        return refundDeadline;
    }

    public String getRefundItemId() {
        return refundItemId;
    }

    public float getRefundLogisticsAmount() {
        return refundLogisticsAmount;
    }

    public float getSaveMoney() {
        return saveMoney;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    public String getSkuId() {
        return skuId;
    }

    /**
     * 为空时由 sku 属性值拼接而成，每个值后跟一个空格
     *
     * @return
     */
    public String getSkuProperty() {
        // TextUtils.isEmpty is true for both null and the empty string. The derivation therefore
        // runs whenever skuProperty is unset, was set to empty, or a previous derivation produced
        // nothing.
        if (TextUtils.isEmpty(skuProperty)) {
            // Starts from the empty string, so a null skuPropertyValue still yields a non-null
            // empty result.
            skuProperty = "";
            if (skuPropertyValue != null) {
                for (String property : skuPropertyValue) {
                    // Each value is followed by one space, so the values Red and XL give "Red XL "
                    // with a trailing space, and a null element adds the text null followed by a
                    // space.
                    skuProperty += property + " ";
                }
            }
        }
        // A non-empty result stays cached in skuProperty, so later changes to skuPropertyValue are
        // not reflected until setSkuProperty stores an empty value or null. An empty result is
        // recomputed on every call.
        return skuProperty;
    }

    /**
     * Returns the stored list, not a copy, so edits made through it change what getSkuProperty
     * derives the next time it recomputes.
     */
    public List<String> getSkuPropertyValue() {
        return skuPropertyValue;
    }

    public float getTaxAmount() {
        return taxAmount;
    }

    public String getTradeSuccessTime() {
        return tradeSuccessTime;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setCanRefund(int canRefund) {
        this.canRefund = canRefund;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsTypeStr(String goodsTypeStr) {
        this.goodsTypeStr = goodsTypeStr;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsNewerGift(int isNewerGift) {
        this.isNewerGift = isNewerGift;
    }

    public void setItemPayAmount(float itemPayAmount) {
        this.itemPayAmount = itemPayAmount;
    }

    public void setItemTaxAmount(float itemTaxAmount) {
        this.itemTaxAmount = itemTaxAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setOrderPostageMoney(float orderPostageMoney) {
        this.orderPostageMoney = orderPostageMoney;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTaxAmount(float orderTaxAmount) {
        this.orderTaxAmount = orderTaxAmount;
    }

    public void setOriginalItemPayAmount(float originalItemPayAmount) {
        this.originalItemPayAmount = originalItemPayAmount;
    }

    public void setPayGate(int payGate) {
        this.payGate = payGate;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundDeadline(String refundDeadline) {
        this.refundDeadline = refundDeadline;
    }

    public void setRefundItemId(String refundItemId) {
        this.refundItemId = refundItemId;
    }

    public void setRefundLogisticsAmount(float refundLogisticsAmount) {
        this.refundLogisticsAmount = refundLogisticsAmount;
    }

    public void setSaveMoney(float saveMoney) {
        this.saveMoney = saveMoney;
    }

    public void setSkuDesc(String skuDesc) {
        this.skuDesc = skuDesc;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * A non-empty value makes getSkuProperty return it unchanged and bypass the values list; null
     * or empty turns the derivation back on.
     */
    public void setSkuProperty(String skuProperty) {
        this.skuProperty = skuProperty;
    }

    public void setSkuPropertyValue(List<String> skuPropertyValue) {
        this.skuPropertyValue = skuPropertyValue;
    }

    public void setTaxAmount(float taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTradeSuccessTime(String tradeSuccessTime) {
        this.tradeSuccessTime = tradeSuccessTime;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }
}
