package com.taobao.taopai.business.image.edit.crop.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the crop widget's bitmaps to files.
 */
public class BitmapLoadUtils {

    /**
     * Writes bitmap to file: PNG when png (the cover path then ends ".apng"), else JPEG at quality 100.
     * False with no bitmap or when the file can't be written.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file, boolean png) {
        if (bitmap == null || file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
