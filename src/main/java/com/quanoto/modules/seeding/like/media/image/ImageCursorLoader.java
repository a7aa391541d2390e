/*
 * Loader that queries the external media store for JPEG and PNG images, newest first by date
 * added, and returns each file's path and bucket display name. ImageScanCallback creates it and
 * reads its "_data" column.
 */
package com.quanoto.modules.seeding.like.media.image;

import android.content.Context;
import android.content.CursorLoader;
import android.provider.MediaStore;

public class ImageCursorLoader extends CursorLoader {
    public final String[] projection = {"_data", "bucket_display_name"};

    public ImageCursorLoader(Context context) {
        super(context);
        this.setProjection(this.projection);
        this.setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.setSortOrder("date_added DESC");
        String selection = "mime_type=? or mime_type=?";
        String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
        this.setSelection(selection);
        this.setSelectionArgs(selectionArgs);
    }
}
