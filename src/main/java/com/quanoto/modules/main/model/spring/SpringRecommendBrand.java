/*
 * Serializable data holder for a recommended brand: id, logo URL, introduction, name,
 * recommendation reason, a list of SpringGoods and an int focus flag. All of them are stored and
 * returned as given, through plain getters and setters.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.spring.model.goods.SpringGoods;

import java.io.Serializable;
import java.util.List;

/**
 * Brand module model with a fixed getQuanotoType of 1. isFocus is compared against HAVE_FOCUSED and
 * NOT_FOCUSED.
 */
public class SpringRecommendBrand extends SpringModule implements Serializable {

    private static final long serialVersionUID = -5600490559382117496L;
    public static final int HAVE_FOCUSED = 1;
    public static final int NOT_FOCUSED = 0;

    /**
     * A primitive long, so an instance whose id was never set reports 0 rather than null.
     */
    private long id;
    private String logoUrl;
    /**
     * Held by reference, so the caller's list and getGoodsItemList share the same object.
     */
    private List<SpringGoods> goodsItemList;
    private String introduce;
    private String name;
    /**
     * Kept as an int rather than a boolean. It defaults to 0, which equals NOT_FOCUSED, and
     * setIsFocus accepts any value without checking it against the two constants.
     */
    private int isFocus;
    private String recReason;

    public List<SpringGoods> getGoodsItemList() {
        return goodsItemList;
    }

    public long getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIsFocus() {
        return isFocus;
    }

    @Override
    public int getQuanotoType() {
        return 1;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setGoodsItemList(
        List<SpringGoods> goodsItemList) {
        this.goodsItemList = goodsItemList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }
}
