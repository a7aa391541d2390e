/*
 * Loads bitmaps asynchronously as opaque cookies, which are later resolved to a Bitmap and
 * released.
 */
package com.taobao.tixel.api.media.android;

import android.graphics.Bitmap;

import io.reactivex.Single;

public interface BitmapLoader
{
    Single<Object> loadBitmap(String path);

    Bitmap getBitmap(Object cookie);

    void releaseBitmap(Object cookie);
}
