// Stand-in for the Qiyu (NetEase) customer-service SDK's image loader (com.qiyukf.nim.uikit): hands
// each load on to the app's own Fresco loader (com.quanoto.modules.image.ImageLoader).
package com.qiyukf.nim.uikit;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.quanoto.modules.image.ImageLoader;

public final class ImageLoaderKit {

    private ImageLoaderKit() {
    }

    /** Loads the url at the given size and shows it in the view (the view keeps its image on failure). */
    public static void displayImage(String url, final ImageView imageView, int width, int height) {
        ImageLoader.loadBitmap(url, width, height, new ImageLoader.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /** Loads the url; the listener hears the bitmap or the failure on the main thread. */
    public static void loadBitmap(String url, final ImageLoaderListener listener) {
        ImageLoader.loadBitmap(url, new ImageLoader.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                listener.onLoadComplete(bitmap);
            }

            @Override
            public void onFail(String errorMsg) {
                listener.onLoadFailed(new Exception(errorMsg));
            }
        });
    }
}
