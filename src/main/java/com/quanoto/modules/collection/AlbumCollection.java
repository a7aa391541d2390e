package com.quanoto.modules.collection;

import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected albums loaded so far: mPageNo is the page to ask for next (1 before the first
 * answer), mHasMore what the last answer said.
 */
public class AlbumCollection {
    public int mPageNo = 1;
    public boolean mHasMore;
    private final List<AlbumListAlbumItem> mAlbumList = new ArrayList<>();

    public List<AlbumListAlbumItem> getAlbumList() {
        return mAlbumList;
    }

    /** Adds one answered page after the loaded ones and moves on to the next page. */
    public void addPage(AlbumCollectInfo info) {
        if (info == null) {
            mHasMore = false;
            return;
        }
        if (info.getAlbumList() != null) {
            mAlbumList.addAll(info.getAlbumList());
        }
        mHasMore = info.getHasMore() == 1;
        mPageNo++;
    }

    /**
     * An album collected elsewhere (collected true) goes first, replacing an older entry of the same
     * id; an album no longer collected is removed.
     */
    public void updateAlbum(String albumId, AlbumListAlbumItem album, boolean collected) {
        for (int i = mAlbumList.size() - 1; i >= 0; i--) {
            AlbumListAlbumItem item = mAlbumList.get(i);
            if (item != null && albumId != null && albumId.equals(item.getAlbumId())) {
                mAlbumList.remove(i);
            }
        }
        if (collected && album != null) {
            mAlbumList.add(0, album);
        }
    }
}
