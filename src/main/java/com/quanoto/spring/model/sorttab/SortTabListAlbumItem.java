/*
 * Describes one album row of the sort tab list. It holds a title, picture address, id, favorite
 * and product counts, a list of goods address strings, a recReason text, a line value, and a flag
 * that hides the bottom divider.
 */
package com.quanoto.spring.model.sorttab;

import java.util.List;

public class SortTabListAlbumItem extends SortTabListBaseItem {
    private static final long serialVersionUID = -4301977617976749872L;

	private int favorNum;
    private String title;
    private String pictureUrl;
    private String albumId;
    private List<String> goodsUrlList;
	private int productNum;
	private String recReason;
	private int line;
	// 是否隐藏底部分割线
	private boolean hideBottomLine;

	/**
	 * Sets TYPE_ALBUM, value 3, so list rendering can pick the album layout from getType.
	 */
	public SortTabListAlbumItem() {
		setType(TYPE_ALBUM);
	}

	public String getAlbumId() {
		return albumId;
	}

	public int getFavorNum() {
		return favorNum;
	}

	/**
	 * Returns the stored list itself; it is null when never set, so check for null before treating
	 * it as zero entries.
	 */
	public List<String> getGoodsUrlList() {
		return goodsUrlList;
	}

	public int getLine() {
		return line;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public int getProductNum() {
		return productNum;
	}

	public String getRecReason() {
		return recReason;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * hideBottomLine defaults to false, so the divider shows unless a caller sets this flag to
	 * true.
	 */
	public boolean isHideBottomLine() {
		return hideBottomLine;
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

	public void setHideBottomLine(boolean hideBottomLine) {
		this.hideBottomLine = hideBottomLine;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
