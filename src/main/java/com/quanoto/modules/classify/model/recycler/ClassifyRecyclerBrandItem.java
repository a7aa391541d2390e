/*
 * Carries one brand's data for the classify recycler list: ids, logo, name, link, favorite count,
 * recommendation text and a list of goods entries. The constructor sets the inherited type field
 * to 2, so the list can tell brand rows from the other item kinds. BrandBlockView reads the name,
 * logo and goods list to draw its block, and uses each goods entry's text as a gallery image URL.
 */
package com.quanoto.modules.classify.model.recycler;

import java.util.List;

import data.model.TextHolder;

public class ClassifyRecyclerBrandItem extends ClassifyRecyclerBaseItem {
    private static final long serialVersionUID = -3793986859629822313L;
    private long brandId;
    private String brandLogo;
    private String brandName;
    private String brandUrl;
    private long categoryId;
    private List<Integer> categoryList;
    private List<Integer> charsetList;
    private int favorCount;
    /**
     * BrandBlockView uses each entry's text field as the image URL for one gallery cell, and skips
     * null entries.
     */
    private List<TextHolder> goodsViewList;
    /**
     * Kept as an int flag, not a boolean; nothing here limits it to 0 and 1.
     */
    private int isFocus;
    private String keyWords;
    private String recReason;
    private String scmInfo;
    private String stickGoods;

    public ClassifyRecyclerBrandItem() {
        super();
        this.type = 2;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public List<Integer> getCategoryList() {
        return categoryList;
    }

    public List<Integer> getCharsetList() {
        return charsetList;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public List<TextHolder> getGoodsViewList() {
        return goodsViewList;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getRecReason() {
        return recReason;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public String getStickGoods() {
        return stickGoods;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * item; the other list setters behave the same way.
     */
    public void setCategoryList(List<Integer> categoryList) {
        this.categoryList = categoryList;
    }

    public void setCharsetList(List<Integer> charsetList) {
        this.charsetList = charsetList;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    public void setGoodsViewList(List<TextHolder> goodsViewList) {
        this.goodsViewList = goodsViewList;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public void setStickGoods(String stickGoods) {
        this.stickGoods = stickGoods;
    }
}
