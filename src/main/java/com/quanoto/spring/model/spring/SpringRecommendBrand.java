/*
 * Brand card module holding a brand's id, name, introduction, logo URL, focus flag, recommendation
 * reason and a list of SpringGoods. The constructor sets springType 1, and the rest are plain
 * accessors with no validation.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.spring.model.goods.SpringGoods;

import java.io.Serializable;
import java.util.List;

public class SpringRecommendBrand extends SpringModule implements Serializable {

	/**
	 * Named values for isFocus. Because an int field defaults to 0, a brand reads as NOT_FOCUSED
	 * until setIsFocus is called, and other ints are not rejected.
	 */
	public final static int HAVE_FOCUSED = 1;
	public final static int NOT_FOCUSED = 0;
	private static final long serialVersionUID = -5600490559382117496L;
	private long id;
	private String name;
	private String introduce;
	private String logoUrl;
	private int isFocus;
	private String recReason;
	/**
	 * This list is null until setGoodsItemList runs, so code that iterates it needs a null check.
	 */
	private List<SpringGoods> goodsItemList;

	public SpringRecommendBrand() {
		springType = 1;
	}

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

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getName() {
		return name;
	}

	public String getRecReason() {
		return recReason;
	}

	public void setGoodsItemList(List<SpringGoods> goodsItemList) {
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
