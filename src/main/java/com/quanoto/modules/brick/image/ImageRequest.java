/*
 * A concrete request with a single ImageLoadListener. Success is reported once with the ImageInfo
 * and, for a static image, a second time with the decoded Bitmap. Failure is reported once with
 * the view and the url, then once with the url alone.
 */
package com.quanoto.modules.brick.image;

import android.graphics.Bitmap;
import android.view.View;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * An image load: url, target view, size and look. Hand it to ImageLoader.load.
 */
public class ImageRequest extends AbsImageRequest<ImageRequest> {

    /** Told when the image is set or fails; implement the callbacks you need. */
    public interface ImageLoadListener {
        default void onSuccess(String url, ImageInfo imageInfo) {
        }

        default void onSuccess(String url, Bitmap bitmap) {
        }

        default void onFailure(View view, String url) {
        }

        default void onFail(String url) {
        }
    }

    public ImageLoadListener listener;

    public ImageRequest() {
    }

    public ImageRequest(QuanotoImageView view, String url) {
        super(view, url);
    }

    /**
     * Holds one listener; a later call replaces it.
     */
    public ImageRequest setImageLoadListener(ImageLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Despite its name, this method writes mImgUrl through setImageUrl, not the imageUrl field.
     */
    public ImageRequest imageUrl(String url) {
        return setImageUrl(url);
    }

    public ImageRequest load(String url) {
        return setImageUrl(url);
    }

    /**
     * Writes cornerRadius, the first field getCornerRadius reads.
     */
    public ImageRequest roundCorner(float radius) {
        return setCornerRadius(radius);
    }

    /** Shown while loading; 0 means none. */
    public ImageRequest setPlaceholderResource(int resId) {
        return setLoadingImage(resId);
    }

    @Override
    public void notifySuccess(String url, ImageInfo info) {
        if (listener != null) {
            listener.onSuccess(url, info);
            // bitmapOf returns null for animated or non-static results. In that case only the
            // ImageInfo overload has been called.
            Bitmap bitmap = ImageInfos.bitmapOf(info);
            if (bitmap != null) {
                listener.onSuccess(url, bitmap);
            }
        }
    }

    @Override
    public void notifyFailure(String url) {
        if (listener != null) {
            // onFailure, which gets the resolved view, runs before onFail.
            listener.onFailure(getImageView(), url);
            listener.onFail(url);
        }
    }
}
