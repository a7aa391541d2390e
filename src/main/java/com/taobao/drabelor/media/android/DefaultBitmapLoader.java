/*
 * Process-wide BitmapLoader that decodes image files with BitmapFactory inside an RxJava Single.
 * It treats the opaque handles it returns as Bitmaps.
 */
package com.taobao.drabelor.media.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.tixel.api.media.android.BitmapLoader;

import io.reactivex.Single;

public class DefaultBitmapLoader implements BitmapLoader {
  private static DefaultBitmapLoader sInstance;

  /**
   * Synchronized, so concurrent first calls create only one instance.
   */
  public static synchronized DefaultBitmapLoader getInstance() {
    if (sInstance == null) {
      sInstance = new DefaultBitmapLoader();
    }

    return sInstance;
  }

  @Override
  public Bitmap getBitmap(Object bitmap) {
    return (Bitmap) bitmap;
  }

  @Override
  public Single<Object> loadBitmap(String path) {
    // Decoding runs on subscription. A null from decodeFile makes fromCallable emit an error
    // rather than a value.
    return Single.fromCallable(() -> BitmapFactory.decodeFile(path));
  }

  @Override
  public void releaseBitmap(Object bitmap) {
    ((Bitmap) bitmap).recycle();
  }
}
