package com.quanoto.modules.image;

import android.graphics.Bitmap;

import com.quanoto.modules.brick.image.AbsImageRequest;

/**
 * Second entry to ImageLoader: the same loads, plus a circle-cropped one and a bitmap fetch
 * with a two-method callback.
 */
public class ImageLoader2 {

    public interface LoadCallback {
        void onImageLoaded(Bitmap bmp);

        default void onLoadFailed() {
        }
    }

    private ImageLoader2() {
    }

    public static void load(AbsImageRequest<?> request) {
        ImageLoader.load(request);
    }

    public static void load(AbsImageRequest<?> request, int width, int height) {
        ImageLoader.load(request, width, height);
    }

    public static void loadCircle(AbsImageRequest<?> request, int width, int height) {
        if (request == null) {
            return;
        }
        request.isCircle = true;
        ImageLoader.load(request, width, height);
    }

    /** Fetches the bitmap of the url; the callback runs on the main thread. */
    public static void load(String url, final LoadCallback callback) {
        ImageLoader.loadBitmap(url, new ImageLoader.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (callback != null) {
                    callback.onImageLoaded(bitmap);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        });
    }
}
