/*
 * Lets a recommended album from AlbumListAlbumItem sit in a BaseItem list, reporting layout
 * R.layout.ef as its type and a null item id.
 */
package com.quanoto.modules.albums.rank.model;

import com.quanoto.R;
import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;
import com.quanoto.modules.brick.adapter.BaseItem;

/**
 * 相关推荐的专辑
 */
public class RankAlbumItem extends AlbumListAlbumItem implements BaseItem {

    private static final long serialVersionUID = -1196185255744982701L;

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return R.layout.ef;
    }
}
