/*
 * A titled group of goods: a title string and a list of ListSingleGoods, both stored and returned
 * as given and null until set.
 */
package com.quanoto.spring.model.recommend;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class Recommend implements Serializable {
	private String title;
	private List<ListSingleGoods> goods;
	
	public List<ListSingleGoods> getGoods() {
		return goods;
	}

	public String getTitle() {
		return title;
	}

	public void setGoods(List<ListSingleGoods> goods) {
		this.goods = goods;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
