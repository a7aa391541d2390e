/*
 * Base for entries inside a sort tab grid row; it carries only an int type tag, which
 * SortFirstLevelItem, SortTabBrandsItem and SortGlobalBuyItem set in their constructors.
 */
package com.quanoto.spring.model.sorttab;

import java.io.Serializable;

/**
 * 一级分类页基础数据，商品或品牌
 *
 */
public class SortTabGridBaseItem implements Serializable{

	/**
	 * Codes run from 0 to 3, and TYPE_COUNT is 4; none of those three constructors sets
	 * TYPE_ALl_BRANDS, value 2.
	 */
	public static final int TYPE_FIRST_LEVEL = 0;
	public static final int TYPE_BRANDS = 1;
	public static final int TYPE_ALl_BRANDS = 2;
	public static final int TYPE_GLOBAL = 3;
	public static final int TYPE_COUNT = 4;

	private static final long serialVersionUID = 4307006693381359231L;
	// 类型
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
