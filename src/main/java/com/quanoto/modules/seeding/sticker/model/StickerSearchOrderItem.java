/*
 * Serializable record for one order returned by the sticker order search, holding goods id and
 * name, image URL, order date, an action type and two price strings.
 */
package com.quanoto.modules.seeding.sticker.model;

import java.io.Serializable;

public class StickerSearchOrderItem implements Serializable {
    private static final long serialVersionUID = 1619132736083714981L;

    /**
     * Stored as a bare int with no range check.
     */
    private int actionType;
    /**
     * Prices and the order date are kept as strings exactly as set; nothing here parses or formats
     * them, so any arithmetic or date handling must convert them first.
     */
    private String decimalPrice;
    private String goodsId;
    private String goodsName;
    private String imgUrl;
    private String orderDate;
    private String price;

    public int getActionType() {
        return actionType;
    }

    public String getDecimalPrice() {
        return decimalPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getPrice() {
        return price;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setDecimalPrice(String decimalPrice) {
        this.decimalPrice = decimalPrice;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
