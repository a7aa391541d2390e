package com.quanoto.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quanoto.common.widgets.PickPhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.BitmapUtils;
import fileutil.FileUriUtils;
import imageprocess.ImageUploader;

/**
 * Photo helpers of the comment forms and the activity web page: camera and gallery picks by
 * request code, the picked file's path, and the upload of a picked photo.
 */
public class PhotoUtils {

    /** Starts the camera, which writes its picture to {@link #getPhotoPath(Context, String)}. */
    public static void startCamera(Activity activity, String fileName, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getFileUri(activity, new File(getPhotoPath(activity, fileName))));
        FileUriUtils.addReadWriteFlags(intent);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Starts the gallery's image chooser; its result carries the picked image's uri. */
    public static void startGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** The file a camera picture named fileName is written to. */
    public static String getPhotoPath(Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /** The file path of a gallery uri: a file uri's own path, else the media store's data column; null if unknown. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return BitmapUtils.decodeSampledFile(path, reqWidth, reqHeight);
    }

    /** Writes the bitmap as a JPEG over path. */
    public static void saveBitmap(Context context, Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    /** Uploads the item's picture; on success the item gets the answered url, on failure it keeps none. */
    public static void uploadAvatar(final PickPhotoView.PhotoItem item) {
        new ImageUploader(ImageUploader.USER_IMAGE_URL, item.getPath(), 600, 600, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                item.setUrl(url);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                item.setUrl(null);
            }
        }).upload();
    }
}
