package com.quanoto.pelrito;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Keep;

/**
 * Bridge the PelriTo views use for image loading, image view creation and login. It is kept from
 * code shrinking.
 */
@Keep
public interface KLPelritoInterface {
    void loadImage(ImageView view, String imgUrl, int width, int height, int fadeDuration);

    void loadImage(ImageView view, String imgUrl, float[] radiusArray, ImageView.ScaleType scaleType,
                   int borderWidth, int borderColor, int fadeDuration, String disableDownsample);

    ImageView buildImageView(Context context);

    boolean isLogin();

    /**
     * The result arrives only through the callback, and an implementation may never call it.
     */
    void login(Context context, final LoginCallback loginCallback);

    void loadImageWithCallback(String imgUrl, ImageLoadCallback imageLoadCallback);

    public interface LoginCallback {
        void onLoginResult(boolean result);
    }

    public interface ImageLoadCallback {
        /**
         * bitmap is null when nothing could be loaded.
         */
        void onResult(boolean result, Bitmap bitmap);
    }
}
