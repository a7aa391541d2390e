/*
 * Holds one page of recommended albums: its page number and size, a hasMore flag kept as an int,
 * and that page's album items. LabelDetailData carries it as its albumRecPageInfo.
 */
package com.quanoto.modules.albums.label.model;

import java.io.Serializable;
import java.util.List;

public class LabelDetailAlbumRec implements Serializable {

    private static final long serialVersionUID = 8700023178521398300L;
    private int pageNo;
    private int pageSize;
    /**
     * Stored as an int, not a boolean; nothing here reads meaning into its values.
     */
    private int hasMore;
    private List<LabelListAlbumItem> albumList;

    public List<LabelListAlbumItem> getAlbumList() {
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

    public void setAlbumList(List<LabelListAlbumItem> albumList) {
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
