// Stand-in for the Qiyu (NetEase) customer-service SDK's image-load callback (com.qiyukf.unicorn.api).
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Hears the end of an image load that ImageLoaderKit started. */
public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
