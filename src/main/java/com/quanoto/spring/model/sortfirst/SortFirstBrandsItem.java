/*
 * Describes one brand entry of the first-level sort page's brand grid: its id, a logo image
 * address, and the brand name kept in keyWords.
 */
package com.quanoto.spring.model.sortfirst;

/**
 * 一级分类页--品牌信息
 *
 */
public class SortFirstBrandsItem extends SortFirstBaseItem {
	private static final long serialVersionUID = 4124904833867470754L;
	
	// 品牌id
	private long brandId;
	// 图片地址
	private String brandLogo;
	// 品牌名
	private String keyWords;

	/**
	 * Sets the tag to TYPE_BRANDS, value 1, so readers of a mixed sortList can pick the brand
	 * layout from getType.
	 */
	public SortFirstBrandsItem() {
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
}
