/*
 * Bundles the content of one label detail screen: the tag name, a share page address, a paged
 * album recommendation, a list of recommended goods and a list of related label entries. It is a
 * serializable bean with no logic: each field is read and written only through its getter and
 * setter.
 */
package com.quanoto.spring.ui.label.labelmodel;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class LabelDetailData implements Serializable {
	private static final long serialVersionUID = 14778395006743066L;
	/**
	 * Nested page object that carries its own page number, size and more-pages flag, so the album
	 * list can be paged apart from the other lists.
	 */
	private LabelDetailAlbumRec albumRecPageInfo;
	private List<ListSingleGoods> goodsRecList;
	private String h5ShareUrl;
	private String tagName;
	/**
	 * Related label entries; each entry reports TYPE_LABEL from its initializer.
	 */
	private List<LabelRecyclerLabelItem> tagRecList;

	public LabelDetailAlbumRec getAlbumRecPageInfo() {
		return albumRecPageInfo;
	}

	public List<ListSingleGoods> getGoodsRecList() {
		return goodsRecList;
	}

	public String getH5ShareUrl() {
		return h5ShareUrl;
	}

	public String getTagName() {
		return tagName;
	}

	public List<LabelRecyclerLabelItem> getTagRecList() {
		return tagRecList;
	}

	public void setAlbumRecPageInfo(LabelDetailAlbumRec albumRecPageInfo) {
		this.albumRecPageInfo = albumRecPageInfo;
	}

	public void setGoodsRecList(List<ListSingleGoods> goodsRecList) {
		this.goodsRecList = goodsRecList;
	}

	public void setH5ShareUrl(String h5ShareUrl) {
		this.h5ShareUrl = h5ShareUrl;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setTagRecList(List<LabelRecyclerLabelItem> tagRecList) {
		this.tagRecList = tagRecList;
	}
}
