/*
 * Chain step that decodes the image, passes the bitmap to an ImageCompressor, writes the returned
 * bytes to a new file, deletes the input and returns the new file. A null or missing input yields
 * null. A null compressor or an empty target path passes the input through. Any exception yields
 * null.
 */
package imageprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.image.ImageCompressor;
import app.util.StorageUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 压缩文件处理器
 */
public class CompressInterceptor extends FileInterceptor {
    public ImageCompressor compressor;

    public CompressInterceptor(ImageCompressor compressor) {
        this.compressor = compressor;
    }

    @Override
    public File process(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        if (compressor == null) {
            return file;
        }

        try {
            // The name comes from hashCode(), so one instance reuses the same target name on every
            // call and overwrites its earlier output.
            String targetPath = StorageUtils2.getFilePath(null, String.valueOf(hashCode()));
            if (TextUtils.isEmpty(targetPath)) {
                return file;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            ByteArrayOutputStream compressedOutputStream = compressor.compress(bitmap);
            FileOutputStream fileOutputStream = new FileOutputStream(new File(targetPath));
            try {
                compressedOutputStream.writeTo(fileOutputStream);
                compressedOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            bitmap.recycle();

            // 删除原文件
            deleteFile(file);
            return new File(targetPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
