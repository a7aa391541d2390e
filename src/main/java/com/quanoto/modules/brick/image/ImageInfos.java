package com.quanoto.modules.brick.image;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;

/** Small helpers on Fresco's ImageInfo. */
final class ImageInfos {

    private ImageInfos() {
    }

    /** The decoded bitmap behind a static image, or null (animated images, no info). */
    static Bitmap bitmapOf(ImageInfo info) {
        if (info instanceof CloseableStaticBitmap) {
            return ((CloseableStaticBitmap) info).getUnderlyingBitmap();
        }
        return null;
    }
}
