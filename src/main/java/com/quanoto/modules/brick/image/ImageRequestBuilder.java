/*
 * A concrete request with three optional listener slots of different shapes, plus overlay fields
 * and a setter for gifSway. On success and on failure the slots are told in a fixed order: request
 * listener, load listener, image listener. An empty slot is skipped.
 */
package com.quanoto.modules.brick.image;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Builds an image load step by step: url, target view, size and look. Hand it to ImageLoader.load.
 */
public class ImageRequestBuilder extends AbsImageRequest<ImageRequestBuilder> {

    /**
     * ImageRequestListener gets the ImageInfo. ImageLoadListener can also get a Bitmap.
     * ImageListener gets only the url.
     */
    public interface ImageRequestListener {
        default void onImageLoaded(String url, ImageInfo imageInfo) {
        }

        default void onFailure(String url) {
        }
    }

    public interface ImageLoadListener {
        default void onImageLoaded(String imageUrl, ImageInfo imageInfo) {
        }

        default void onSuccess(String imageUrl, Bitmap bitmap) {
        }

        default void onFailure(String imageUrl) {
        }
    }

    public interface ImageListener {
        default void onSuccess(String url) {
        }

        default void onFailure(String url) {
        }
    }

    /**
     * Each slot holds one listener, and setting a slot again replaces it.
     */
    private ImageRequestListener mRequestListener;
    private ImageLoadListener mLoadListener;
    private ImageListener mImageListener;

    public ImageRequestBuilder() {
    }

    public ImageRequestBuilder(QuanotoImageView view, String url) {
        super(view, url);
    }

    public ImageRequestBuilder listener(ImageRequestListener listener) {
        this.mRequestListener = listener;
        return this;
    }

    public ImageRequestBuilder setImageLoadListener(ImageLoadListener listener) {
        this.mLoadListener = listener;
        return this;
    }

    public ImageRequestBuilder setImageListener(ImageListener listener) {
        this.mImageListener = listener;
        return this;
    }

    /** 1 plays an animated image (gif, webp); 0 shows its first frame. */
    public ImageRequestBuilder setGifSway(int gifSway) {
        // isAnimated treats any non-zero value as animated; only 0 turns animation off.
        this.gifSway = gifSway;
        return this;
    }

    /** Drawable resource drawn over the image; 0 means none. */
    public int overlayRes;
    /** Color resource laid over the image (used when no overlayRes is set); 0 means none. */
    public int overlayColorRes;

    /**
     * overlayRes and overlayColorRes are stored separately, so setting one leaves the other as it
     * was.
     */
    public ImageRequestBuilder setOverlay(int resId) {
        this.overlayRes = resId;
        return this;
    }

    public ImageRequestBuilder setOverlayColorRes(int colorRes) {
        this.overlayColorRes = colorRes;
        return this;
    }

    @Override
    public void notifySuccess(String url, ImageInfo info) {
        if (mRequestListener != null) {
            mRequestListener.onImageLoaded(url, info);
        }
        if (mLoadListener != null) {
            mLoadListener.onImageLoaded(url, info);
            // The Bitmap callback follows the ImageInfo callback and is skipped when the result is
            // not a static bitmap.
            Bitmap bitmap = ImageInfos.bitmapOf(info);
            if (bitmap != null) {
                mLoadListener.onSuccess(url, bitmap);
            }
        }
        if (mImageListener != null) {
            mImageListener.onSuccess(url);
        }
    }

    @Override
    public void notifyFailure(String url) {
        // Failure goes to the three slots in the same order as success.
        if (mRequestListener != null) {
            mRequestListener.onFailure(url);
        }
        if (mLoadListener != null) {
            mLoadListener.onFailure(url);
        }
        if (mImageListener != null) {
            mImageListener.onFailure(url);
        }
    }
}
