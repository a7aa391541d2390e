// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image address into a view, scaled down to about the given size, and keeps it in the
 * memory cache. A failed load leaves the view as it was.
 */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final WeakReference<ImageView> mView;
    private final int mSize;
    private String mKey;

    public LoadImageTask(Context context, ImageView view, String folder, int size) {
        mView = new WeakReference<>(view);
        mSize = size;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        if (urls == null || urls.length == 0 || urls[0] == null) {
            return null;
        }
        mKey = MD5Util.getMD5(urls[0]);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null && mSize > 0 && bitmap.getWidth() > mSize) {
                bitmap = Bitmap.createScaledBitmap(bitmap, mSize, bitmap.getHeight() * mSize / bitmap.getWidth(), true);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView view = mView.get();
        if (bitmap != null) {
            ImageUtil.addBitmapToMemoryCache(mKey, bitmap);
            if (view != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
