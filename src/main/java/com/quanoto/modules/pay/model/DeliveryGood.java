/*
 * Describes one goods entry in a delivery group: id, name, image, sku and its property text,
 * presale flag, combo id, error message, buy amount as text, a double price, a no-reason-refund
 * flag with its text and icon, a list of InsursnceModel service entries and a package label. It
 * extends AccountItem with Delivery as the type argument and adds only plain state. Accessors copy
 * values in and out with no checks.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.AccountItem;

public class DeliveryGood extends AccountItem<Delivery> implements Serializable {
    private static final long serialVersionUID = -8752934068791816518L;

    private int goodsId;
    private String goodsName;
    // 商品图片
    private String imageUrl;

    private String skuId;

    // 规格信息，默认为空串
    private String skuProperty = "";

    // 预售商品标识
    private int isPreSale;

    private String comboId;
    private String errorMessage;
    private String tempBuyAmount;
    /**
     * Stored as a double, while AppOrderFormGoodsCreditsDetailView keeps its tempCurrentPrice as a
     * float, so copying from here to there needs a cast and loses precision.
     */
    private double tempCurrentPrice;

    /*跨境无理由退货*/
    private int isSupportNonReasonRefund;
    private String nonReasonRefundStr;
    private String nonReasonRefundIcon;
    /*服务商品*/
    private List<InsursnceModel> serviceGoodsList;

    private String packageLabel;

    public String getComboId() {
        return comboId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsPreSale() {
        return isPreSale;
    }

    /**
     * An int flag that is 0 when unset; nonReasonRefundStr and nonReasonRefundIcon are set
     * separately and are not tied to this value.
     */
    public int getIsSupportNonReasonRefund() {
        return isSupportNonReasonRefund;
    }

    public String getNonReasonRefundIcon() {
        return nonReasonRefundIcon;
    }

    public String getNonReasonRefundStr() {
        return nonReasonRefundStr;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public List<InsursnceModel> getServiceGoodsList() {
        return serviceGoodsList;
    }

    public String getSkuId() {
        return skuId;
    }

    /**
     * Returns an empty string rather than null when never set, because of the field initializer;
     * setSkuProperty(null) still stores null, so after a set the value may be null.
     */
    public String getSkuProperty() {
        return skuProperty;
    }

    public String getTempBuyAmount() {
        return tempBuyAmount;
    }

    public double getTempCurrentPrice() {
        return tempCurrentPrice;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsPreSale(int isPreSale) {
        this.isPreSale = isPreSale;
    }

    public void setIsSupportNonReasonRefund(int isSupportNonReasonRefund) {
        this.isSupportNonReasonRefund = isSupportNonReasonRefund;
    }

    public void setNonReasonRefundIcon(String nonReasonRefundIcon) {
        this.nonReasonRefundIcon = nonReasonRefundIcon;
    }

    public void setNonReasonRefundStr(String nonReasonRefundStr) {
        this.nonReasonRefundStr = nonReasonRefundStr;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    /**
     * Stores the caller's list reference, not a copy; passing null clears the service goods.
     */
    public void setServiceGoodsList(List<InsursnceModel> serviceGoodsList) {
        this.serviceGoodsList = serviceGoodsList;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuProperty(String skuProperty) {
        this.skuProperty = skuProperty;
    }

    public void setTempBuyAmount(String tempBuyAmount) {
        this.tempBuyAmount = tempBuyAmount;
    }

    public void setTempCurrentPrice(double tempCurrentPrice) {
        this.tempCurrentPrice = tempCurrentPrice;
    }

}
