package com.taobao.taopai.business.image.edit;

import android.graphics.Bitmap;

/**
 * Receives the bitmap of an image page (or of one module's layer) once it has been merged.
 */
public interface ImageMergeCallback {
    void onMerged(Bitmap bitmap);
}
