/*
 * A row of the sort tab list that carries a link to more albums.
 */
package com.quanoto.spring.model.sorttab;

public class SortTabListMoreItem extends SortTabListBaseItem {

    private static final long serialVersionUID = -6499577732970026651L;
    private String moreAlbumLink;

	/**
	 * Sets TYPE_MORE, value 4, so the list can draw this row as its more entry.
	 */
	public SortTabListMoreItem() {
		setType(TYPE_MORE);
	}

	public String getMoreAlbumLink() {
		return moreAlbumLink;
	}

	public void setMoreAlbumLink(String albumLink) {
		this.moreAlbumLink = albumLink;
	}
}
