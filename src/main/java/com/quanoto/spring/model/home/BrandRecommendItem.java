/*
 * Holds one recommended-brand row of the home feed as plain fields that the parser fills through
 * the setters. Feed adapters read getQuanotoItemType to choose the row's layout, which is why the
 * type has a default and also a setter.
 */
package com.quanoto.spring.model.home;

import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.goods.SpringGoods;

import java.io.Serializable;
import java.util.List;

/**
 * A recommended brand row of the home feed (item type 2): the brand, whether the user follows it,
 * and a strip of its goods, which the parser sets from goodsItemList.
 */
public class BrandRecommendItem extends QuanotoItem implements Serializable {

	private static final long serialVersionUID = -1309212454360373155L;

	private long id;
	private String name;
	private String logoUrl;
	private String introduce;
	private int isFocus;
	private List<SpringGoods> subItemList;
	/**
	 * Starts at the inherited TYPE_BRAND, so a row built without calling setQuanotoItemType still
	 * reports the brand type; the setter below can overwrite it.
	 */
	private int quanotoItemType = TYPE_BRAND;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public int getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}

	/**
	 * Returns the stored list itself, with no empty default, so this is null until setSubItemList
	 * is called.
	 */
	public List<SpringGoods> getSubItemList() {
		return subItemList;
	}

	public void setSubItemList(List<SpringGoods> subItemList) {
		this.subItemList = subItemList;
	}

	@Override
	public int getQuanotoItemType() {
		return quanotoItemType;
	}

	@Override
	public void setQuanotoItemType(int quanotoItemType) {
		this.quanotoItemType = quanotoItemType;
	}
}
