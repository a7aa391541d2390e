package com.taobao.taopai.business.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the picked images ready to hand on: each one is scaled down to at most MAX_SIDE pixels on
 * its longer side and written as a JPEG into the cache, unless the original image is asked for
 * (Pissarro's artwork flag) or it can't be recompressed (a GIF, a file that doesn't decode); those
 * keep their own path. The work runs off the main thread; the listener is told on the main thread.
 */
public class CompressTaskManager {

    /** Longer side of a compressed image, in pixels (chosen: the tree gives no limit). */
    static final int MAX_SIDE = 1920;
    /** JPEG quality of a compressed image (chosen). */
    static final int QUALITY = 90;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface OnCompressListener {
        void onComplete(List<Image> imageList);
    }

    public CompressTaskManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void startCompress(List<MediaImage> images, final OnCompressListener listener) {
        final List<MediaImage> work = new ArrayList<>(images);
        final boolean artwork = Pissarro.instance().isArtwork();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Image> result = compress(work, artwork);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(result);
                    }
                });
            }
        }, "pissarro-compress").start();
    }

    List<Image> compress(List<MediaImage> images, boolean artwork) {
        List<Image> result = new ArrayList<>();
        File dir = new File(StorageUtils.getCacheDirectory(mContext), "pissarro_compress");
        for (MediaImage mediaImage : images) {
            Image image = new Image();
            image.setLongId(mediaImage.getId());
            String path = mediaImage.getPath();
            if (!artwork && !MimeTypeCompat.isGIFType(mediaImage.getMimeType())) {
                String compressed = compressFile(path, new File(dir, mediaImage.getId() + "_" + System.currentTimeMillis() + ".jpg"));
                if (compressed != null) {
                    path = compressed;
                }
            }
            image.setPath(path);
            result.add(image);
        }
        return result;
    }

    private static String compressFile(String path, File out) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
                    bitmap.getHeight() * MAX_SIDE / side, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        out.getParentFile().mkdirs();
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
