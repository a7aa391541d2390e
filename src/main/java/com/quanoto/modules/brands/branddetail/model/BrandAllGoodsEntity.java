/*
 * One list row holding two goods, a first (left) and a second (right), with their positions, a
 * brand id and a show-line flag.
 */
package com.quanoto.modules.brands.branddetail.model;

import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class BrandAllGoodsEntity implements Serializable, ListItem {
    private static final long serialVersionUID = -8970515479679410208L;
    private CommonSearchModuleSingleGoodsInfo mFirstGoods;
    private CommonSearchModuleSingleGoodsInfo mSecondGoods;
    public long brandId;
    /**
     * Defaults to true; only setShowLine turns it off, and isIsShowLine reads it back.
     */
    private boolean isShowLine = true;
    private int firstPos;
    private int secondPos;

    public BrandAllGoodsEntity() {
    }

    /**
     * The left goods becomes the first goods and the right goods the second; both positions stay 0
     * until set.
     */
    public BrandAllGoodsEntity(CommonSearchModuleSingleGoodsInfo leftGoods, CommonSearchModuleSingleGoodsInfo rightGoods) {
        this.mFirstGoods = leftGoods;
        this.mSecondGoods = rightGoods;
    }

    public CommonSearchModuleSingleGoodsInfo getFirstGoods() {
        return mFirstGoods;
    }

    public int getFirstPos() {
        return firstPos;
    }

    public CommonSearchModuleSingleGoodsInfo getSecondGoods() {
        return mSecondGoods;
    }

    public int getSecondPos() {
        return secondPos;
    }

    public boolean isIsShowLine() {
        return isShowLine;
    }

    public void setFirstGoods(CommonSearchModuleSingleGoodsInfo firstGoods) {
        this.mFirstGoods = firstGoods;
    }

    /**
     * The parameter is named leftPos but fills firstPos, matching the left-is-first order of the
     * constructor.
     */
    public void setFirstPos(int leftPos) {
        this.firstPos = leftPos;
    }

    public void setSecondGoods(CommonSearchModuleSingleGoodsInfo secondGoods) {
        this.mSecondGoods = secondGoods;
    }

    public void setSecondPos(int secondPos) {
        this.secondPos = secondPos;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }
}
