/*
 * Produces an image whose width-to-height ratio lies within 0.74 to 2.0. Files already in range
 * are returned unchanged. Others are center-cropped to the nearest limit, decoded with a
 * power-of-two sample size toward the given width and height bounds, and saved as JPEG in the
 * tmp_stickers directory. The result is the source, the new file, or null when the source is
 * missing.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.BitmapUtils;
import app.util.StorageUtils2;

import java.io.File;

public class StickerImageUtil {

    /**
     * 创建贴纸图，宽高比小于 0.74 或大于 2.0 的图片居中裁剪到该范围
     * <p>
     * 范围内的图片保持原样
     */
    public static File createThumbnail(File source, final int width, final int height) {
        // A null source, a directory or a missing path gives null without any work being done.
        if (source == null || !source.isFile() || !source.exists()) {
            return null;
        }
        // File.hashCode is based on the pathname, so the same source path always maps to the same
        // output file, which each call overwrites.
        String thumbPath = StorageUtils2.getDirPath("tmp_stickers") + "/" + source.hashCode();
        final File thumb = new File(thumbPath);
        try {
            if (thumb.getParentFile() != null && !thumb.getParentFile().exists()) {
                thumb.getParentFile().mkdirs();
            }
            // Clears any entry at that path that is not a regular file, so the JPEG can be written
            // there; errors here and in mkdirs are swallowed.
            if (!thumb.isFile()) {
                thumb.delete();
            }
        } catch (Throwable t) {
        }

        // 首先读取 source 的大小
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels; the flag is
        // reset so the second decode with the same options loads the image.
        opt.inJustDecodeBounds = true;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(source.getAbsolutePath(), opt);
        opt.inJustDecodeBounds = false;

        final int origWidth = opt.outWidth;
        final int origHeight = opt.outHeight;
        // For example, 1000x500 gives 2.0 and is kept, while 1200x500 gives 2.4 and is cropped.
        final double origRatio = (float) origWidth / origHeight;

        // 如果原始宽高比在范围内，直接返回 source 即可
        if (origRatio <= 2.0 && origRatio >= 0.74) {
            return source;
        }

        // 目标宽高
        int targetWidth = origWidth, targetHeight = origHeight;
        if (origRatio < 0.74) {
            // 太瘦了，主要限定宽，高度耍赖就不要了
            targetHeight = (int) (origWidth / 0.74);
        } else if (origRatio > 2.0) {
            // 太宽了，主要限定高，宽度不要了
            targetWidth = (int) (origHeight * 2.0);
        }

        // 先采样压缩
        int sample = 1;
        if (targetWidth > width || targetHeight > height) {
            final int sampleWidth = targetWidth / width;
            final int sampleHeight = targetHeight / height;
            // Each axis ratio is truncated, and the larger one is rounded down to a power of two:
            // a 740x1000 target with 300x300 bounds gives 2 and 3, so sample is 2. One axis
            // exceeds its bound, so sample is at least 1.
            sample = Integer.highestOneBit(Math.max(sampleWidth, sampleHeight));
            if (sample > 1) {
                opt.inSampleSize = sample;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), opt);

        // Offsets and sizes are divided by sample to match the smaller decoded bitmap: 740x2000
        // with sample 2 decodes to 370x1000, and a 500-pixel-tall band is taken from y = 250.
        if (origRatio < 0.74) {
            // 太瘦了，主要限定宽，高度耍赖就不要了
            // 裁剪高的两头
            bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    (origHeight / sample - targetHeight / sample) / 2,
                    origWidth / sample,
                    targetHeight / sample
            );
        } else if (origRatio > 2.0) {
            // 太宽了，主要限定高，宽度不要了
            // 裁剪宽的两头
            bitmap = Bitmap.createBitmap(
                    bitmap,
                    (origWidth / sample - targetWidth / sample) / 2,
                    0,
                    targetWidth / sample,
                    origHeight / sample
            );
        }

        // The returned file is the one the cropped bitmap was written to.
        BitmapUtils.saveJpegToFile(bitmap, thumbPath);
        return thumb;
    }

}
