/*
 * Chain step that reads the image's rotation. When the rotation is not zero, it decodes and
 * rotates the bitmap and saves it as JPEG under a name from this instance's hash code. It then
 * deletes the input and returns the new file.
 */
package imageprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.image.RotationUtils;
import app.util.BitmapUtils;
import app.util.StorageUtils2;

import java.io.File;

/**
 * 旋转文件处理器
 */
public class RotateInterceptor extends FileInterceptor {

    @Override
    public File process(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        // 图片方向
        int rotate = RotationUtils.readRotation(file.getAbsolutePath());
        // A zero rotation returns the input without decoding, and so does an empty target path.
        if (rotate != 0) {
            String targetPath = StorageUtils2.getFilePath(null, String.valueOf(hashCode()));
            if (TextUtils.isEmpty(targetPath)) {
                return file;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Bitmap rotatedBitmap = RotationUtils.rotate(bitmap, rotate);
            BitmapUtils.saveJpegToFile(rotatedBitmap, targetPath);
            rotatedBitmap.recycle();
            // 删除原文件
            deleteFile(file);
            file = new File(targetPath);
        }
        return file;
    }
}
