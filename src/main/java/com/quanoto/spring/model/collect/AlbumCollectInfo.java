/*
 * One page of album favourites: the AlbumListAlbumItem list, the page number and page size, and a
 * hasMore marker. All values pass through unchanged, and the list is null until set.
 */
package com.quanoto.spring.model.collect;

import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑收藏列表
 */
public class AlbumCollectInfo implements Serializable {
	private static final long serialVersionUID = -6789970789347843236L;
	private List<AlbumListAlbumItem> albumList;
	private int pageNo;
	private int pageSize;
	/**
	 * This is an int, not a boolean. The class never interprets it, so its meaning comes from
	 * whoever sets it.
	 */
	private int hasMore;
	
	public List<AlbumListAlbumItem> getAlbumList() {
		return albumList;
	}
	public int getHasMore() {
		return hasMore;
	}
	public int getPageNo() {
		return pageNo;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setAlbumList(List<AlbumListAlbumItem> albumList) {
		this.albumList = albumList;
	}
	public void setHasMore(int hasMore) {
		this.hasMore = hasMore;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
