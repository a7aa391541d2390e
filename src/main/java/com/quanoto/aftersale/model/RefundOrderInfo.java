/*
 * Holds one refund entry for a sub-order: product identity, image and spec values, quantities
 * bought and applied for, unit, paid and refund amounts, apply status with its text, and the
 * button to show with its type and red spot flag. Private fields go through plain getters and
 * setters. The service name list and the view objects, including the CertifiedView from the order
 * model, are public fields with no accessors. No method derives one value from another, so
 * refundAmount is never checked against itemPayAmount or against unitPrice times buyCount.
 */
package com.quanoto.aftersale.model;

import com.quanoto.order.model.CertifiedView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefundOrderInfo implements Serializable {
    private static final long serialVersionUID = -7279696916827333926L;
    /**
     * Declared as ArrayList rather than List, so any other List implementation must be copied into
     * an ArrayList before it can be assigned; null until set.
     */
    public  ArrayList<String> uniqueServiceItemNames;
    private int               applyCount;//申请售后的商品数量
    private String            applyId;//申请的id
    private int               applyStatus;//申请状态码
    private String            applyStatusDesc;//申请文言
    private String            buttonTitle;//按钮文案
    private int               buttonType;//按钮点击类型
    /**
     * buyCount and applyCount are separate ints, and nothing here checks that applyCount stays
     * within buyCount; showAmount is also independent of both.
     */
    private int               buyCount;//购买商品数量
    private long              createTime;//创建时间
    private String            goodsId;//商品id
    private String            goodsTypeStr;//商品类型
    private String            imageUrl;//商品图片信息
    private float             itemPayAmount;//商品实付金额
    private String            orderItemId;//子订单id
    private String            orderStatusTitle;//订单状态
    private String            productName;//商品名称
    /**
     * An int flag, 0 when unset; no meaning is given to other values here.
     */
    private int               redSpot;//按钮是否有红点
    private float             refundAmount;//商品退款金额
    private int               showAmount;//显示售后申请数
    private List<String>      skuPropertyValue;//规格
    private float             unitPrice;//商品单价
    /**
     * The three RefundFloatView fields are public and independent of each other; any may be null,
     * and nothing here chooses which one applies.
     */
    public  RefundFloatView   advanceFloatView;
    public  CertifiedView        certifiedView;
    public  RefundFloatView   expressFloatView;
    /**
     * k类商品弹窗信息
     */
    public  RefundFloatView kRefundFloatView;

    public int getApplyCount() {
        return applyCount;
    }

    public String getApplyId() {
        return applyId;
    }

    /**
     * applyStatus and applyStatusDesc are set separately, so the text is not derived from the code
     * and the two can disagree if only one is updated.
     */
    public int getApplyStatus() {
        return applyStatus;
    }

    public String getApplyStatusDesc() {
        return applyStatusDesc;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public int getButtonType() {
        return buttonType;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsTypeStr() {
        return goodsTypeStr;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getItemPayAmount() {
        return itemPayAmount;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getOrderStatusTitle() {
        return orderStatusTitle;
    }

    public String getProductName() {
        return productName;
    }

    public int getRedSpot() {
        return redSpot;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public int getShowAmount() {
        return showAmount;
    }

    /**
     * Returns the held list itself, so a caller that edits it changes this object; null until
     * setSkuPropertyValue is called.
     */
    public List<String> getSkuPropertyValue() {
        return skuPropertyValue;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyStatusDesc(String applyStatusDesc) {
        this.applyStatusDesc = applyStatusDesc;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsTypeStr(String goodsTypeStr) {
        this.goodsTypeStr = goodsTypeStr;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemPayAmount(float itemPayAmount) {
        this.itemPayAmount = itemPayAmount;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setOrderStatusTitle(String orderStatusTitle) {
        this.orderStatusTitle = orderStatusTitle;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRedSpot(int redSpot) {
        this.redSpot = redSpot;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setShowAmount(int showAmount) {
        this.showAmount = showAmount;
    }

    public void setSkuPropertyValue(List<String> skuPropertyValue) {
        this.skuPropertyValue = skuPropertyValue;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }
}
