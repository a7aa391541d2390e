/*
 * Holds one Drawable, set once at construction and handed to ImageLoaderListener.onSuccess.
 */
package com.taobao.android.pissarro.adaptive.image;

import android.graphics.drawable.Drawable;

/**
 * A loaded image.
 */
public class ImageResult {

    private final Drawable mDrawable;

    public ImageResult(Drawable drawable) {
        mDrawable = drawable;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
