/*
 * Leaf of a purchase check result: one goods SKU with its price, image, label, requested quantity,
 * an error message and a popup tip text. The errType code is stored as given, and nothing here
 * maps it to either message.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品限制明细
 *
 */
public class AppCheckLimitResultItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 商品现价
     */
    private BigDecimal currentPrice;

    /**
     * 商品错误消息
     */
    private String errMsg;

    /**
     * 错误类型
     */
    private Integer errType;

    /**
     * 商品ID
     */
    private Long goodsId;

    /**
     * 商品单图
     */
    private String imageUrl;

    /**
     * 标签
     */
    private String label;

    /**
     * 商品skuId
     */
    private String skuId;

    /**
     * 购买数量
     */
    private long tempBuyAmount;

    /**
     * 弹框提示文本
     */
    private String tipsText;

    /**
     * BigDecimal keeps the price exact. It is null until set.
     */
    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Integer getErrType() {
        return errType;
    }

    /**
     * goodsId is a Long while skuId is a String. They identify the goods and the SKU separately
     * and are not checked against each other.
     */
    public Long getGoodsId() {
        return goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getSkuId() {
        return skuId;
    }

    /**
     * Primitive long, so an unset quantity reads as 0 rather than null.
     */
    public long getTempBuyAmount() {
        return tempBuyAmount;
    }

    public String getTipsText() {
        return tipsText;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrType(Integer errType) {
        this.errType = errType;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTempBuyAmount(long tempBuyAmount) {
        this.tempBuyAmount = tempBuyAmount;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }
}
