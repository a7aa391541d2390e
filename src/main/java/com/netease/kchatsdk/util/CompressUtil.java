/*
 * Downsamples an image file and writes it as a JPEG into the upload directory from FileUtil,
 * returning the new file's absolute path. Decoding takes two passes: the first reads only the
 * bounds to learn the size, and the second decodes a subsampled bitmap scaled by the ratio of the
 * longer side to the requested width. An exception or OutOfMemoryError is printed and the method
 * returns null.
 */
package com.netease.kchatsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 压缩工具类.
 */
public class CompressUtil {

    /**
     * 获取压缩后的文件路径.
     *
     * @return 文件路径
     */
    public static String getCompressedPath(String filePath, int width, int quality) {

        FileOutputStream fileOutputStream = null;
        String path = null;

        try {
            // 压缩图片
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
            // and outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            int picWidth = options.outWidth;
            int picHeight = options.outHeight;

            int scale = 1;

            // The ratio uses the longer side. With width 800, a 3000x2000 photo gives scale 3 and
            // a 1000x4000 one gives 5, while an image whose longer side is within 800 keeps 1.
            if ((picWidth >= picHeight) && (picWidth > width)) {
                scale = (int) (options.outWidth / (float) width);
            } else if ((picWidth < picHeight) && (picHeight > width)) {
                scale = (int) (options.outHeight / (float) width);
            }

            // A zero or negative ratio falls back to 1, the smallest meaningful sample size.
            options.inSampleSize = (scale > 0) ? scale : 1;

            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(filePath, options);


            // The millisecond timestamp gives each output its own name, and a leftover file with
            // that name is deleted before writing.
            String fileName = String.valueOf(System.currentTimeMillis());
            File fileFolder = new File(FileUtil.getUploadImageDir());
            File file = new File(fileFolder + "/" + fileName + ".jpg");

            if (!fileFolder.exists()) {
                try {
                    fileFolder.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                fileOutputStream = new FileOutputStream(file);
                // If decoding returned null, this call throws, the inner catch prints it and path
                // stays null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // Nulling the stream after a successful close stops the finally block from closing
                // it again.
                fileOutputStream = null;
                // The pixels are released once written; only the file path leaves the method.
                bitmap.recycle();
                bitmap = null;
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } catch (OutOfMemoryError oe) {
            oe.printStackTrace();

        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return path;
    }
}
