/*
 * Scales a cropped bitmap down to a configured maximum size on a background thread and stores it
 * in the disk cache, delivering the stored path to onPostExecute. The context is held weakly, so
 * the task returns null instead of working once the context has been collected.
 */
package com.taobao.taopai.business.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;

import java.lang.ref.WeakReference;
import java.util.Date;

public class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
    /**
     * A weak reference means a pending task does not hold the screen that started it.
     */
    private WeakReference<Context> mContextRef;

    public SaveImageTask(Context context) {
        mContextRef = new WeakReference<>(context);
    }
    @Override
    public String doInBackground(Bitmap... broadview) {
        Context context = mContextRef.get();
        if (context == null) {
            return null;
        }

        BitmapSize bitmapSize = BitmapSizeUtil.getSize(context);
        // Only the first bitmap passed to execute is used.
        Bitmap bm = broadview[0];
        if (bm == null) {
            return null;
        }
        // Downscaling is skipped in artwork mode, and otherwise happens only if either side
        // exceeds the size bound.
        if (!Pissarro.instance().isArtwork()  && (bm.getWidth() > bitmapSize.getWidth()
                || bm.getHeight() > bitmapSize.getHeight())) {
            Matrix matrix = new Matrix();
            // The smaller scale keeps both sides within bounds while keeping the aspect: 4000x3000
            // against 2000x2000 gives min(0.5, 0.667) = 0.5, so 2000x1500.
            float ratio = Math.min(bitmapSize.getWidth() * 1.0f / bm.getWidth(), bitmapSize.getHeight() * 1.0f / bm.getHeight());
            matrix.setScale(ratio, ratio);
            try {
                // If scaling runs out of memory, bm keeps the unscaled bitmap and that one is
                // stored.
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
            } catch (OutOfMemoryError e) {
                //内存分配不足
                e.printStackTrace();
            }
        }

        // The current time in milliseconds is the cache key.
        return DiskLruCacheHelper.syncStoreBitmap(context,bm, String.valueOf(new Date()
                .getTime()));
    }
}
