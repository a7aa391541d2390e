// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix). Local images (file,
// asset, resource) are decoded with BitmapFactory off the main thread; network images are not
// fetched in this build and end with a failure event.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {

    /** Gives out bitmaps to draw into. */
    interface BitmapSupplier {
        Bitmap get(int width, int height, Bitmap.Config config);
    }

    String getId();

    Bitmap process(String key, BitmapSupplier supplier, Bitmap source);
}
