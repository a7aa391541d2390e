/*
 * Holds one page of album items with its paging state: page number, page size and an int
 * more-pages flag. It is a serializable bean whose plain getters and setters read and write the
 * fields as they are.
 */
package com.quanoto.modules.collection;

import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;

import java.io.Serializable;
import java.util.List;

public class AlbumCollectInfo implements Serializable {
    private static final long serialVersionUID = -6789970789347843236L;

    /**
     * Kept as an int; nothing here maps it to a boolean, so callers decide which values mean
     * another page follows.
     */
    private int hasMore;
    private int pageNo;
    private int pageSize;
    private List<AlbumListAlbumItem> albumList;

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

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getAlbumList.
     */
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
