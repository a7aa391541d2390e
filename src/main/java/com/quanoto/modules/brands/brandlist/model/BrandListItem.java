/*
 * Serializable brand row that also serves as a section header. Header rows carry isHeader,
 * sectionFirstPosition and a name. Brand rows add an id, an address, a logo, keywords, a favor
 * count, a focus value, and lists of category ids and charset values. clone builds a new item from
 * the brand fields only.
 */
package com.quanoto.modules.brands.brandlist.model;

import java.io.Serializable;
import java.util.List;

public class BrandListItem implements Serializable {

    private static final long serialVersionUID = 5433822993301748445L;

    private boolean isHeader;

    private int sectionFirstPosition;//首字母在原数据中的下标

    private String keyWords;// 关键字

    private String brandName;//品牌名

    /**
     * Set only through its setter; neither constructor nor clone fills it.
     */
    private int headerNum;

    private String brandUrl;

    private long brandId;

    /**
     * Holds Long values, so unboxing an entry that is null throws a NullPointerException.
     */
    private List<Long> categoryList;

    private List<Integer> charsetList;

    private String brandLogo;

    private long favorCount;

    /**
     * Stored as an int, not a boolean; the class only passes the number through.
     */
    private int isFocus;

    /**
     * Leaves every field at its default, so ids and counts read 0 and the strings and lists read
     * null.
     */
    public BrandListItem() {
    }

    /**
     * Builds a header-style row. Every other field keeps its default, so ids and counts read 0 and
     * the lists read null.
     */
    public BrandListItem(boolean isHeader,int sectionFirstPosition,String brandName){
        this.isHeader = isHeader;
        this.sectionFirstPosition = sectionFirstPosition;
        this.brandName = brandName;
    }

    @Override
    public BrandListItem clone(){
        BrandListItem data = new BrandListItem();
        data.setBrandUrl(getBrandUrl());
        data.setBrandName(getBrandName());
        data.setBrandId(getBrandId());
        data.setBrandLogo(getBrandLogo());
        data.setIsFocus(getIsFocus());
        data.setFavorCount(getFavorCount());
        data.setKeyWords(getKeyWords());
        // Both lists are passed by reference, so a later change to either list is seen through the
        // original and the copy alike.
        data.setCategoryList(getCategoryList());
        data.setCharsetList(getCharsetList());
        return data;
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

    public List<Long> getCategoryList() {
        return categoryList;
    }

    public List<Integer> getCharsetList() {
        return charsetList;
    }

    public long getFavorCount() {
        return favorCount;
    }

    public int getHeaderNum() {
        return headerNum;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public int getSectionFirstPosition() {
        return sectionFirstPosition;
    }

    public boolean isHeader() {
        return isHeader;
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

    public void setCategoryList(List<Long> categoryList) {
        this.categoryList = categoryList;
    }

    public void setCharsetList(List<Integer> charsetList) {
        this.charsetList = charsetList;
    }

    public void setFavorCount(long favorCount) {
        this.favorCount = favorCount;
    }

    /**
     * Named setHeader, while the matching getter is isHeader.
     */
    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public void setHeaderNum(int headerNum) {
        this.headerNum = headerNum;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setSectionFirstPosition(int sectionFirstPosition) {
        this.sectionFirstPosition = sectionFirstPosition;
    }
}
