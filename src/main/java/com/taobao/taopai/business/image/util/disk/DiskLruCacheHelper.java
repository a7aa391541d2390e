package com.taobao.taopai.business.image.util.disk;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Keeps the image pages' pictures in the app's cache folder, one file per key, and hands back the
 * file's path (null when it could not be written).
 */
public class DiskLruCacheHelper {
    private static final String CACHE_DIR = "pissarro_images";

    private static File getCacheFile(Context context, String key) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        dir.mkdirs();
        return new File(dir, key + ".jpg");
    }

    /** Writes the bitmap as a JPEG under the key. */
    public static String syncStoreBitmap(Context context, Bitmap bitmap, String key) {
        File file = getCacheFile(context, key);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /** Writes the buffer's remaining bytes (an encoded picture) under the key. */
    public static String syncStoreByteBuffer(Context context, ByteBuffer buffer, String key) {
        File file = getCacheFile(context, key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.getChannel().write(buffer);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
