/*
 * Describes one goods entry within a limit-check result: sku id, label, error code and message,
 * goods id, price, buy amount as text, image URL, row position and tips text. CheckLimitResult
 * holds lists of these. All fields except tipsText go through plain getters and setters; tipsText
 * is public and accessed directly.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * 购买区外商品结果商品信息Model
 *
 */
public class CheckLimitItem implements Serializable, ListItem {
    private static final long serialVersionUID = -8831309066463266756L;
    // 商品标识
    private String skuId;
    private String label;
    /*错误码*/
    private int errType;
    /*错误信息*/
    private String errMsg;
    // 商品goodsId
    private int goodsId;

    /**
     * currentPrice is a double while tempBuyAmount is a String, so any arithmetic combining them
     * needs the string parsed first.
     */
    private double currentPrice;

    private String tempBuyAmount;

    private String imageUrl;

    private int rowPos = 0;//底部蒙层行级显示

    public String tipsText;// 底部强提示

    public double getCurrentPrice() {
        return currentPrice;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrType() {
        return errType;
    }

    /**
     * goodsId is an int here, whereas AppOrderFormGoodsCreditsDetailView uses long, so ids above
     * Integer.MAX_VALUE do not fit.
     */
    public int getGoodsId() {
        return goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public int getRowPos() {
        return rowPos;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getTempBuyAmount() {
        return tempBuyAmount;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRowPos(int rowPos) {
        this.rowPos = rowPos;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTempBuyAmount(String tempBuyAmount) {
        this.tempBuyAmount = tempBuyAmount;
    }

}
