/*
 * Queries the device's external image store for the file path and album (bucket) name of each
 * JPEG, PNG or GIF image, newest first. It is a CursorLoader, so its cursor is delivered to a
 * LoaderCallbacks such as ImageFolderLoader.
 */
package com.quanoto.modules.brick.image.imagepicker;

import android.content.Context;
import android.content.CursorLoader;
import android.provider.MediaStore;

public class ImageCursorLoader extends CursorLoader {
    public final String[] projection = new String[]{
            MediaStore.Files.FileColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    public ImageCursorLoader(Context context) {
        super(context);

        setProjection(projection);
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // 按添加时间倒序排列
        setSortOrder(MediaStore.MediaColumns.DATE_ADDED + " DESC");

        // 只查询 jpeg、png、gif 图片
        StringBuilder selection = new StringBuilder();
        // The three placeholders pair in order with the three MIME types in selectionArgs, so
        // adding a type needs both another clause and another argument.
        selection.append(MediaStore.MediaColumns.MIME_TYPE + "=? or ").append(MediaStore.MediaColumns.MIME_TYPE + "=? or ")
                .append(MediaStore.MediaColumns.MIME_TYPE + "=?");
        String[] selectionArgs = new String[]{"image/jpeg", "image/png", "image/gif"};

        setSelection(selection.toString());
        setSelectionArgs(selectionArgs);
    }
}
