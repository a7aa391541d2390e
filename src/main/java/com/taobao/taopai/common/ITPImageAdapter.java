/*
 * Calls the image-loading host must supply: an asynchronous bitmap fetch, media thumbnail URIs,
 * and loading into an ImageView by path, URL or resource.
 */
package com.taobao.taopai.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;

import io.reactivex.Single;

/**
 * The host's image loader as the SDK's pages use it (TPAdapterInstance.mImageAdapter).
 */
public interface ITPImageAdapter {

    Single<BitmapDrawable> getImageBitmap(String url, ImageOptions options);

    Uri getImageThumbnailUri(Context context, long id, int kind);

    Uri getVideoThumbnailUri(Context context, long id, int kind);

    void setImagePath(ImageView imageView, String path);

    void setImage(String url, ImageView imageView);

    /**
     * The setImage overloads differ in argument order and option type: this one takes Options
     * (placeholder and decode size), the next takes ImageOptions.
     */
    void setImage(String url, ImageView imageView, Options options);

    void setImage(ImageView imageView, String url, ImageOptions options);

    void setImageOptions(ImageView imageView, ImageOptions options);

    void setImageResource(ImageView imageView, int resId);
}
