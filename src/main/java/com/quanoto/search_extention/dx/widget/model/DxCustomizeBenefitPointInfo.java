/*
 * Serializable bean of display fields for a customized benefit point. It holds a front image URL
 * with an int width, a bold flag stored as an int, a price string with its color, and an array of
 * background color strings. The accessors store and return values directly.
 */
package com.quanoto.search_extention.dx.widget.model;

import java.io.Serializable;

public class DxCustomizeBenefitPointInfo implements Serializable {
    private String frontImg;
    private int frontImgWith;
    private int isBold;
    private String price;
    /**
     * The setter keeps the caller's array reference and the getter returns it, so later changes to
     * that array show through this object.
     */
    private String[] priceBackgroundColor;
    private String priceColor;

    public String getFrontImg() {
        return this.frontImg;
    }

    public int getFrontImgWith() {
        return this.frontImgWith;
    }

    public int getIsBold() {
        return this.isBold;
    }

    public String getPrice() {
        return this.price;
    }

    public String[] getPriceBackgroundColor() {
        return this.priceBackgroundColor;
    }

    public String getPriceColor() {
        return this.priceColor;
    }

    public void setFrontImg(String frontImg) {
        this.frontImg = frontImg;
    }

    public void setFrontImgWith(int frontImgWith) {
        this.frontImgWith = frontImgWith;
    }

    public void setIsBold(int isBold) {
        this.isBold = isBold;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceBackgroundColor(String[] priceBackgroundColor) {
        this.priceBackgroundColor = priceBackgroundColor;
    }

    public void setPriceColor(String priceColor) {
        this.priceColor = priceColor;
    }
}
