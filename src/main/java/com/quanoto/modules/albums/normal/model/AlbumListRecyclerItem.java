package com.quanoto.modules.albums.normal.model;

import java.util.List;

/**
 * A row of the album list that holds a horizontal run of cells (the album's goods).
 */
public class AlbumListRecyclerItem extends AlbumListBaseItem {

    private static final long serialVersionUID = -7140938212717830391L;

    private List<AlbumRecyclerBaseItem> albumRecyclerBaseList;

    public AlbumListRecyclerItem() {
        setType(TYPE_RECYCLER);
    }

    public List<AlbumRecyclerBaseItem> getAlbumRecyclerBaseList() {
        return albumRecyclerBaseList;
    }

    public void setAlbumRecyclerBaseList(List<AlbumRecyclerBaseItem> albumRecyclerBaseList) {
        this.albumRecyclerBaseList = albumRecyclerBaseList;
    }
}
