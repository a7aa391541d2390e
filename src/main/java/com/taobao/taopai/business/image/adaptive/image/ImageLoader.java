package com.taobao.taopai.business.image.adaptive.image;

import android.widget.ImageView;

import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.taopai.embed.ImageSupport;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Image loading as the album and editor pages ask for it ({@code Pissarro.getImageLoader()}).
 */
public interface ImageLoader {

    void display(String url, ImageOptions options, ImageView imageView);

    /** Loads the image through the host's image adapter and answers on the main thread. */
    default void display(String url, ImageOptions options, final ImageLoaderListener listener) {
        ImageSupport.getImageBitmap(url, options)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(drawable -> listener.onSuccess(new ImageResult(drawable)), throwable -> listener.onFailure());
    }
}
