package com.taobao.android.pissarro.adaptive.image;

/**
 * The answer of an image load: the loaded image, or that it could not be loaded.
 */
public interface ImageLoaderListener {

    void onSuccess(ImageResult result);

    void onFailure();
}
