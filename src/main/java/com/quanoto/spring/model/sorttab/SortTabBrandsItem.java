/*
 * Describes one brand entry of the sort tab page grid: its id, a logo image address, the name kept
 * in keyWords, and a recReason text.
 */
package com.quanoto.spring.model.sorttab;

/**
 * 一级分类页--品牌信息
 *
 */
public class SortTabBrandsItem extends SortTabGridBaseItem{

	private static final long serialVersionUID = 4307006693381359231L;
	// 品牌id
	private long brandId;
	// 图片地址
	private String brandLogo;
	// 品牌名
	private String keyWords;

	private String recReason;

	/**
	 * Sets TYPE_BRANDS, value 1, the code SortTabGridBaseItem gives to brands, so a grid of mixed
	 * entries can draw this one as a brand.
	 */
	public SortTabBrandsItem() {
		setType(TYPE_BRANDS);
	}

	public long getBrandId() {
		return brandId;
	}

	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}

	public String getBrandLogo() {
		return brandLogo;
	}

	public void setBrandLogo(String brandLogo) {
		this.brandLogo = brandLogo;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getRecReason() {
		return recReason;
	}

	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}
}
