/*
 * File helpers for images: the directory that compressed uploads are written to, and saving a
 * bitmap into the device gallery. saveBitmap reports its outcome with a short toast in each
 * branch. After a successful insert it asks the media scanner to pick up the new image.
 */
package com.netease.kchatsdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具类.
 */
public class FileUtil {

    /**
     * 获取上传文件目录.
     *
     * @return 文件目录
     */
    public static String getUploadImageDir() {
        // Built from external storage plus a fixed relative path. CompressUtil creates this
        // directory if it is missing before writing into it.
        return Environment.getExternalStorageDirectory()
                + "/" + "netease/kchat" + "/" + "upload";
    }

    /**
     * 保存图片到本地相册.
     *
     * @param context 上下文
     * @param bitmap  位图
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        if (context != null && bitmap != null) {

            try {
                // The timestamp, to the second, becomes the gallery title of the image.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

                String imageName = sdf.format(new Date());

                ContentResolver cr = context.getContentResolver();

                // insertImage returns the new content URI as a string, or null when the insert
                // fails. That result picks the toast text: 成功保存图片到手机 on success, 保存图片失败 on
                // failure.
                String path = MediaStore.Images.Media.insertImage(cr, bitmap, imageName, "");
                Toast.makeText(context, path != null ? "成功保存图片到手机" : "保存图片失败", Toast.LENGTH_SHORT).show();
                if (path != null) {
                    // The scan broadcast carries the content URI returned by the insert.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.parse(path);
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
        }
    }

}
