/*
 * A concrete request that passes ImageLoader results to up to two observers: a Listener with two
 * success hooks and two failure hooks, and a Callback. Both get the target view from getImageView,
 * which is null when no view field is set.
 */
package com.quanoto.modules.brick.image;

import android.view.View;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * An image load: url, target view, size and look. Hand it to ImageLoader.load.
 */
public class ImageLoadRequest extends AbsImageRequest<ImageLoadRequest> {

    /**
     * Every method has a default empty body, so an implementation overrides only the hooks it
     * needs.
     */
    public interface Listener {
        default void onSuccess(View view, String url, ImageInfo imageInfo) {
        }

        default void onImageInfoSet(ImageInfo imageInfo) {
        }

        default void onImageFailed() {
        }

        default void onFail(View view, String url) {
        }
    }

    public interface Callback {
        default void onLoadSucceeded(View view, String url, ImageInfo imageInfo) {
        }

        default void onLoadFailed(View view, String url) {
        }
    }

    /**
     * Each field holds one observer. A second set call replaces the first.
     */
    public Listener listener;
    private Callback mCallback;

    public ImageLoadRequest() {
    }

    public ImageLoadRequest(QuanotoImageView view, String url) {
        super(view, url);
    }

    public ImageLoadRequest setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public ImageLoadRequest setCallback(Callback callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    public void notifySuccess(String url, ImageInfo info) {
        // The view is resolved when the call arrives, from whichever view alias is set at that
        // moment.
        View view = getImageView();
        if (listener != null) {
            // On success the order is onSuccess, then onImageInfoSet, then the Callback.
            listener.onSuccess(view, url, info);
            listener.onImageInfoSet(info);
        }
        if (mCallback != null) {
            mCallback.onLoadSucceeded(view, url, info);
        }
    }

    @Override
    public void notifyFailure(String url) {
        View view = getImageView();
        if (listener != null) {
            // On failure the order is onFail, then onImageFailed, then the Callback.
            listener.onFail(view, url);
            listener.onImageFailed();
        }
        if (mCallback != null) {
            mCallback.onLoadFailed(view, url);
        }
    }
}
