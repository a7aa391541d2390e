/*
 * Chain step that leaves files within maxSize bytes alone. Larger files are decoded, shrunk with
 * BitmapUtils.compressToLimit and saved as JPEG under a name from this instance's hash code; the
 * step then deletes the input and returns the new file.
 */
package imageprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.util.BitmapUtils;
import app.util.StorageUtils2;
import fileutil.FileUtils2;

import java.io.File;

/**
 * 图片大小限制处理器
 */
public class SizeLimitInterceptor extends FileInterceptor {
    public long maxSize;

    public SizeLimitInterceptor(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public File process(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        // 图片大小限制
        if (maxSize <= 0) {
            // A zero or negative maxSize turns the limit off.
            return file;
        }
        String targetPath = StorageUtils2.getFilePath(null, String.valueOf(hashCode()));
        if (TextUtils.isEmpty(targetPath)) {
            return file;
        }
        long fileSize = FileUtils2.getFileLength(file.getAbsolutePath());
        // Only files larger than maxSize are re-encoded; with the uploader's limit, a file of
        // exactly 83,886,080 bytes passes through.
        if (fileSize > maxSize) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Bitmap compressedBitmap = BitmapUtils.compressToLimit(bitmap, maxSize);
            BitmapUtils.saveJpegToFile(compressedBitmap, targetPath);
            compressedBitmap.recycle();

            // 删除原文件
            deleteFile(file);
            file = new File(targetPath);
        }
        return file;
    }
}
