/*
 * Serializable data holder for a promotion's title, content text, link and list of
 * GoodsActivityItemGoods, with plain getters and setters.
 */
package com.quanoto.modules.goodsdetail.model;

import com.quanoto.goodsdetail.model.GoodsActivityItemGoods;

import java.io.Serializable;
import java.util.List;

public class GoodsActivityPromotionDetail implements Serializable {

	/**
	 * A fixed version id lets earlier serialized instances still be read while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 4827851349919648800L;
	private String title;
	private List<GoodsActivityItemGoods> goods;
	private String link;
	private String content;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<GoodsActivityItemGoods> getGoods() {
		return goods;
	}
	public void setGoods(List<GoodsActivityItemGoods> goods) {
		this.goods = goods;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
