/*
 * Feeds a list view with album cover cards built from the public mAlbumList, reusing a recycled
 * AlbumCoverView when one comes in. Each getView call fills the card and sets where its tap leads,
 * including the row's position counted from 1.
 */
package com.quanoto.modules.personalcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanoto.modules.albums.normal.AlbumCoverView;
import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected albums, one {@link AlbumCoverView} card each (as the label page shows albums); a tap
 * opens the album.
 */
public class AlbumAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Filled from outside the adapter; getCount treats a null list as zero rows.
     */
    public List<AlbumListAlbumItem> mAlbumList = new ArrayList<>();

    public AlbumAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mAlbumList == null ? 0 : mAlbumList.size();
    }

    @Override
    public AlbumListAlbumItem getItem(int position) {
        return mAlbumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumCoverView cover = convertView instanceof AlbumCoverView ? (AlbumCoverView) convertView : new AlbumCoverView(mContext);
        AlbumListAlbumItem album = getItem(position);
        cover.setData(album);
        // The position is passed counted from 1, so the first card reports 1 and the third reports
        // 3.
        cover.jumpActivityWithDotInfo(album.getAlbumId(), null, album.getAlbumId(), null,
                position + 1, 0, album.getRecReason(), album.getAlbumType());
        return cover;
    }
}
