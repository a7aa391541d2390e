/*
 * Holds one refundable order line as a serializable bean: ids, counts, amounts, SKU details and
 * int flags behind plain getters and setters, plus three public fields used directly. The only
 * logic is in getSkuProperty, which builds a space-joined SKU text from skuPropertyValue when
 * skuProperty is null or empty and caches it in skuProperty. Because of that cache, the order of
 * calls to setSkuProperty, setSkuPropertyValue and getSkuProperty decides which text is returned.
 */
package com.quanoto.aftersale.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefundOrderItem implements Serializable {
    /**
     * Fixed version id for Java serialization: streams written earlier still load after fields are
     * added or removed, with missing fields left at their default values, while changing this
     * number makes such streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 569559302818527685L;
    private String accountId;
    private int applyCount;
    private String applyId;
    private int buyCount;
    /**
     * canRefund, isNewerGift, orderStatus and payGate are plain ints that this class neither
     * checks nor interprets.
     */
    private int canRefund;
    private long goodsId;
    private String goodsTypeStr;
    private String gorderId;
    private String imageUrl;
    private int isNewerGift;
    private float itemPayAmount;
    private float itemTaxAmount;
    /**
     * Public with no accessor; callers read and write it directly, and nothing here ties it to
     * refundAmount.
     */
    public float maxRefundAmount;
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
    private String refundCouponAmount4FreeOrder;
    private String refundDeadline;
    private String refundItemId;
    private float refundLogisticsAmount;
    private float saveMoney;
    private String skuDesc;
    private String skuId;
    private String skuProperty;
    /**
     * getSkuProperty joins these entries in list order, and a null entry becomes the text null
     * followed by a space.
     */
    private List<String> skuPropertyValue;
    private float taxAmount;
    private String tradeSuccessTime;
    /**
     * Public with no accessor and never initialised here, so it may be null.
     */
    public ArrayList<String> uniqueServiceItemNames;
    private float unitPrice;
    /**
     * Starts true for each instance built with new; Java deserialization restores it from the
     * stream instead, or leaves it false if the stream lacks the field.
     */
    public boolean selected = true;

    /**
     * Returns skuProperty when it has text; otherwise it appends each skuPropertyValue entry plus
     * one space, so ["Red", "XL"] gives "Red XL " with a trailing space, and stores that in
     * skuProperty so later calls skip the rebuild.
     */
    public String getSkuProperty() {
        // TextUtils.isEmpty treats null and "" alike, so both trigger a rebuild, while whitespace
        // such as " " counts as text and is returned unchanged.
        if (TextUtils.isEmpty(skuProperty)) {
            // Reset to "" first so the loop never appends onto null; with a null or empty list the
            // field stays "", so the next call rebuilds again and a list set later still takes
            // effect.
            skuProperty = "";
            if (skuPropertyValue != null) {
                for (String value : skuPropertyValue) {
                    skuProperty += value + " ";
                }
            }
        }
        return skuProperty;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public int getApplyCount() {
        return this.applyCount;
    }

    public String getApplyId() {
        return this.applyId;
    }

    public int getBuyCount() {
        return this.buyCount;
    }

    public int getCanRefund() {
        return this.canRefund;
    }

    public long getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsTypeStr() {
        return this.goodsTypeStr;
    }

    public String getGorderId() {
        return this.gorderId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getIsNewerGift() {
        return this.isNewerGift;
    }

    public float getItemPayAmount() {
        return this.itemPayAmount;
    }

    public float getItemTaxAmount() {
        return this.itemTaxAmount;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderItemId() {
        return this.orderItemId;
    }

    public float getOrderPostageMoney() {
        return this.orderPostageMoney;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public float getOrderTaxAmount() {
        return this.orderTaxAmount;
    }

    public float getOriginalItemPayAmount() {
        return this.originalItemPayAmount;
    }

    public int getPayGate() {
        return this.payGate;
    }

    public long getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public float getRefundAmount() {
        return this.refundAmount;
    }

    public String getRefundCouponAmount4FreeOrder() {
        return this.refundCouponAmount4FreeOrder;
    }

    public String getRefundDeadline() {
        return this.refundDeadline;
    }

    public String getRefundItemId() {
        return this.refundItemId;
    }

    public float getRefundLogisticsAmount() {
        return this.refundLogisticsAmount;
    }

    public float getSaveMoney() {
        return this.saveMoney;
    }

    public String getSkuDesc() {
        return this.skuDesc;
    }

    public String getSkuId() {
        return this.skuId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it reach the SKU text
     * only while skuProperty is still null or empty.
     */
    public List<String> getSkuPropertyValue() {
        return this.skuPropertyValue;
    }

    public float getTaxAmount() {
        return this.taxAmount;
    }

    public String getTradeSuccessTime() {
        return this.tradeSuccessTime;
    }

    public float getUnitPrice() {
        return this.unitPrice;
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

    public void setRefundCouponAmount4FreeOrder(String refundCouponAmount4FreeOrder) {
        this.refundCouponAmount4FreeOrder = refundCouponAmount4FreeOrder;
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
     * Setting null or "" clears the cache, so the next getSkuProperty rebuilds from
     * skuPropertyValue; any other value is returned as is, and the list is ignored.
     */
    public void setSkuProperty(String skuProperty) {
        this.skuProperty = skuProperty;
    }

    /**
     * A non-empty skuProperty is kept, so the new list only changes getSkuProperty after
     * skuProperty is set to null or "".
     */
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
