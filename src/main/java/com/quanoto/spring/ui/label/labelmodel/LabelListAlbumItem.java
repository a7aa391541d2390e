/*
 * Album entry in the label list, with its id, name, recommendation reason, favor and product
 * counts, and a list of goods image strings. An instance initializer fixes its view type, and
 * everything else is plain getters and setters.
 */
package com.quanoto.spring.ui.label.labelmodel;

import java.util.List;

public class LabelListAlbumItem extends LabelListBaseItem {
	private static final long serialVersionUID = 5152237290721961666L;
	private String albumId;
	private int favorNum;
	private List<String> goodsUrlList;
	private String name;
	private int productNum;
	private String recReason;
	{
		// Instance initializers run before any constructor body, so every album item reports type
		// 0, which equals TYPE_ALBUM.
		setType(0);
	}
	
	public String getAlbumId() {
		return albumId;
	}

	public int getFavorNum() {
		return favorNum;
	}

	public List<String> getGoodsUrlList() {
		return goodsUrlList;
	}

	public String getName() {
		return name;
	}

	public int getProductNum() {
		return productNum;
	}

	public String getRecReason() {
		return recReason;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}

	public void setGoodsUrlList(List<String> goodsUrlList) {
		this.goodsUrlList = goodsUrlList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}

}
