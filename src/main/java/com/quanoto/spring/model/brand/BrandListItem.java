/*
 * One row in a sectioned brand list. A row is either a brand entry with id, name, logo, keywords,
 * favor count, focus state, category ids and charset values, or a header carrying only a name. The
 * three-argument constructor builds header-style rows. clone copies only the brand fields into a
 * fresh row, leaving header state, header number and section position at their defaults.
 */
package com.quanoto.spring.model.brand;

import java.io.Serializable;
import java.util.List;

public class BrandListItem implements Serializable {
    
    private static final long serialVersionUID = 5433822993301748445L;

    private long brandId;
    
    private String brandName;
    
    private String brandLogo;
    
    private String keyWords;
    
    private long favorCount;
    
    private int isFocus;
    
    private List<Long> categoryList;

    private List<Integer> charsetList;
    
    /**
     * Filled only through setHeaderNum. Neither constructor nor clone sets it, so it stays 0
     * otherwise.
     */
    private int headerNum;
    
    private boolean isHeader;
    
    private int sectionFirstPosition;
    
    public BrandListItem() {
    }
    
    
	/**
	 * Sets only the header flag, section position and name. Id, counts, keywords and lists stay at
	 * 0 or null, so such a row carries a label and nothing more.
	 */
	public BrandListItem(boolean isHeader, int sectionFirstPosition, String brandName) {
		this.isHeader = isHeader;
        this.sectionFirstPosition = sectionFirstPosition;
        this.brandName = brandName;
	}


	/**
	 * Builds a new row with setters instead of calling super.clone, so no
	 * CloneNotSupportedException can arise even though the class is not Cloneable. The copy always
	 * has isHeader false, headerNum 0 and sectionFirstPosition 0, whatever the source held.
	 */
	@Override
	public BrandListItem clone() {
        BrandListItem item = new BrandListItem();
        item.setBrandName(this.getBrandName());
        item.setBrandId(this.getBrandId());
        item.setBrandLogo(this.getBrandLogo());
        item.setIsFocus(this.getIsFocus());
        item.setFavorCount(this.getFavorCount());
        item.setKeyWords(this.getKeyWords());
        // Both lists are shared, not copied. A change to a list through the clone also changes it
        // in the source row.
        item.setCategoryList(this.getCategoryList());
        item.setCharsetList(this.getCharsetList());
        return item;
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
    public void setCategoryList(List<Long> categoryList) {
        this.categoryList = categoryList;
    }
    public void setCharsetList(List<Integer> charsetList) {
        this.charsetList = charsetList;
    }
    public void setFavorCount(long favorCount) {
        this.favorCount = favorCount;
    }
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
