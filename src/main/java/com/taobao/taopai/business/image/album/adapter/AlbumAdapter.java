/*
 * Binds album rows from a cursor: each row becomes a MediaAlbums that supplies the bucket display
 * name, item count and cover path. newView inflates the row layout, and bindView fills it and
 * loads the cover as a 300x300 thumbnail through the shared image loader.
 */
package com.taobao.taopai.business.image.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.entities.MediaAlbums;

public class AlbumAdapter extends CursorAdapter {

    /**
     * Kept so bindView resolves names and strings with the constructor's context rather than the
     * one passed on each bind.
     */
    private Context mContext;
    private ImageOptions mOptions = new ImageOptions.Builder()
            .asThembnail()
            .override(300, 300)
            .build();

  public AlbumAdapter( Context context, Cursor c, boolean autoRequery ) {
    super( context, c, autoRequery );
    mContext = context;
  }

  public AlbumAdapter( Context context, Cursor c, int flags ) {
    super( context, c, flags );
    mContext = context;
  }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        MediaAlbums mediaAlbums = MediaAlbums.valueOf(cursor);

        TextView nameView = (TextView) view.findViewById(R.id.activity_container);
        nameView.setText(mediaAlbums.getBucketDisplayName(mContext));

        TextView countView = (TextView) view.findViewById(R.id.activity_imageView);
        // The count is formatted into a localized string resource rather than shown as a bare
        // number.
        countView.setText(String.format(mContext.getString(R.string.a4j), mediaAlbums.getCount()));

        ImageView coverView = (ImageView) view.findViewById(R.id.activities_title_content);
        Pissarro.getImageLoader().display(mediaAlbums.getCoverPath(), mOptions, coverView);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // attachToRoot is false because the list attaches the returned row itself; the parent only
        // supplies layout params.
        return LayoutInflater.from(context).inflate(R.layout.floating_red_packet, viewGroup, false);
    }
}
