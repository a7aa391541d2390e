/*
 * Static facade over image loading. Every helper except getInstance forwards to the shared adapter
 * in TPAdapterInstance.mImageAdapter, so that field must be set before any of them runs.
 * getInstance only constructs a TPImgAdapterImpl; it does not store it anywhere. The overloads
 * fill in defaults before forwarding: null options, kind 1, and File or Uri arguments converted to
 * strings, with null passed through as null.
 */
package com.taobao.taopai.embed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.ntaopai.TPImgAdapterImpl;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

import java.io.File;

import io.reactivex.Single;

public class ImageSupport {

    /**
     * Any Throwable during construction, including class-loading errors, is swallowed and null is
     * returned, so callers must handle a null adapter.
     */
    public static ITPImageAdapter getInstance() {
        try {
            return new TPImgAdapterImpl();
        } catch (Throwable e) {
            // DO NOTHING
        }
        return null;
    }

    public static Single<BitmapDrawable> getImageBitmap(String url) {
        return getImageBitmap(url, null);
    }

    public static Single<BitmapDrawable> getImageBitmap(String url, ImageOptions options) {
        // The adapter field is read without a null check, so here and in every helper below an
        // unset adapter throws NullPointerException.
        return TPAdapterInstance.mImageAdapter.getImageBitmap(url, options);
    }

    public static Uri getImageThumbnailUri(Context context, long id) {
        // The short overloads default kind to 1.
        return getImageThumbnailUri(context, id, 1);
    }

    public static Uri getVideoThumbnailUri(Context context, long id) {
        return getVideoThumbnailUri(context, id, 1);
    }

    public static Uri getImageThumbnailUri(Context context, long id, int kind) {
        return TPAdapterInstance.mImageAdapter.getImageThumbnailUri(context, id, kind);
    }

    public static Uri getVideoThumbnailUri(Context context, long id, int kind) {
        return TPAdapterInstance.mImageAdapter.getVideoThumbnailUri(context, id, kind);
    }

    public static void setImagePath(@NonNull ImageView targetView, @Nullable File file) {
        // A null File becomes a null path and is not rejected, so the adapter decides what an
        // absent image shows.
        setImagePath(targetView, null == file ? null : file.getAbsolutePath());
    }

    public static void setImagePath(@NonNull ImageView targetView, @Nullable String imagePath) {
        TPAdapterInstance.mImageAdapter.setImagePath(targetView, imagePath);
    }

    public static void setImageUrl(@NonNull ImageView targetView, @Nullable String imageUrl) {
        setImageUrl(targetView, imageUrl, null);
    }

    public static void setImageUrl(@NonNull ImageView targetView, @Nullable String imageUrl, @Nullable ImageOptions options) {
        TPAdapterInstance.mImageAdapter.setImage(targetView, imageUrl, options);
    }

    public static void setImageUri(@NonNull ImageView targetView, @Nullable Uri imageUri) {
        // A Uri is sent as its string form through the URL path, with null options, so it loads
        // like any URL; a null Uri passes null.
        setImageUrl(targetView, null == imageUri ? null : imageUri.toString(), null);
    }

    public static void setImageOptions(@NonNull ImageView targetView, @Nullable ImageOptions options) {
        TPAdapterInstance.mImageAdapter.setImageOptions(targetView, options);
    }

    public static void setImageResource(@NonNull ImageView targetView, @DrawableRes int resId) {
        TPAdapterInstance.mImageAdapter.setImageResource(targetView, resId);
    }
}
