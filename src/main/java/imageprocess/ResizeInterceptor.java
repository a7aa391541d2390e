/*
 * Chain step that decodes the image sampled toward width by height and saves it as JPEG under a
 * name from this instance's hash code. It then deletes the input and returns the new file.
 */
package imageprocess;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.util.BitmapUtils;
import app.util.StorageUtils2;

import java.io.File;

/**
 * 自定义大小处理器
 */
public class ResizeInterceptor extends FileInterceptor {
    public int width;
    public int height;

    public ResizeInterceptor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public File process(File file) {
        // A value of -1 in either dimension passes the input through untouched, even when it is
        // null.
        if (-1 == width || -1 == height) {
            return file;
        }
        if (file == null || !file.isFile() || !file.exists()) {
            return null;
        }

        String targetPath = StorageUtils2.getFilePath(null, String.valueOf(hashCode()));
        if (TextUtils.isEmpty(targetPath)) {
            return file;
        }
        Bitmap sourceBitmap = BitmapUtils.decodeSampledFile(file.getAbsolutePath(), width, height);
        BitmapUtils.saveJpegToFile(sourceBitmap, targetPath);
        sourceBitmap.recycle();
        // 删除原文件
        deleteFile(file);
        file = new File(targetPath);
        return file;
    }
}
