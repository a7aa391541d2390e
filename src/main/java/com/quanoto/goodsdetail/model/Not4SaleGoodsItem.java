package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * Goods that cannot be bought (show only, or not on sale yet): what the bottom bar's button shows
 * instead of the buy buttons.
 */
public class Not4SaleGoodsItem implements Serializable {
    private static final long serialVersionUID = 1590838469707112464L;

    /** 1 when the goods is not for sale. */
    private int isNot4SaleGoods;
    private String buttonContent;
    private String buttonBackColor;
    private String buttonContentColor;
    /** Page that the button opens. */
    public String buttonUrl;
    /** The timed-sale reminder button shown instead, if any. */
    public TimingSaleSubscribeView timingSaleView;

    public int getIsNot4SaleGoods() {
        return isNot4SaleGoods;
    }

    public void setIsNot4SaleGoods(int isNot4SaleGoods) {
        this.isNot4SaleGoods = isNot4SaleGoods;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public String getButtonBackColor() {
        return buttonBackColor;
    }

    public void setButtonBackColor(String buttonBackColor) {
        this.buttonBackColor = buttonBackColor;
    }

    public String getButtonContentColor() {
        return buttonContentColor;
    }

    public void setButtonContentColor(String buttonContentColor) {
        this.buttonContentColor = buttonContentColor;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }
}
