/*
 * Recommendation row of kind GOOD that carries an optional title and two goods slots side by side.
 * The type field starts at RecommendItem.GOOD, but setType can overwrite it, and getType reports
 * whatever value was last stored.
 */
package com.quanoto.spring.model.recommend;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;

public class RecommendGoodItem extends RecommendItem implements Serializable {
	private static final long serialVersionUID = 6459032690425112532L;

	private int type = RecommendItem.GOOD;
	
	private String title;
	
	private ListSingleGoods firstGoods;
	private ListSingleGoods secondGoods;
	
	public RecommendGoodItem() {
		super();
	}

	/**
	 * Fills both goods slots in one call; title stays null and type stays GOOD.
	 */
	public RecommendGoodItem(ListSingleGoods firstGoods,
			ListSingleGoods secondGoods) {
		super();
		this.firstGoods = firstGoods;
		this.secondGoods = secondGoods;
	}

	public ListSingleGoods getFirstGoods() {
		return firstGoods;
	}

	public ListSingleGoods getSecondGoods() {
		return secondGoods;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int getType() {
		return type;
	}

	public void setFirstGoods(ListSingleGoods firstGoods) {
		this.firstGoods = firstGoods;
	}

	public void setSecondGoods(ListSingleGoods secondGoods) {
		this.secondGoods = secondGoods;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

}
