/*
 * Uploads a local file to NOS through WanAccelerator, optionally compressing it first via
 * CompressUtil. doUpload picks the file, fills a WanNOSObject with token, bucket, object name and
 * an image content type, fetches user data for the file path via Util.getData, then hands
 * everything to putFileByHttp, whose outcome arrives through the given callback.
 */
package com.netease.kchatsdk.util;

import android.content.Context;

import com.netease.cloud.nos.android.core.Callback;
import com.netease.cloud.nos.android.core.WanAccelerator;
import com.netease.cloud.nos.android.core.WanNOSObject;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.cloud.nos.android.utils.Util;

import java.io.File;

/**
 * 文件上传
 */

public class UploadUtil {

    /**
     * 上传文件，filePath为空时不上传
     */
    public static void doUpload(Context context, String filePath, String uploadToken, String path, String object, boolean isCompress, Callback callback) {
        if (filePath == null) {
            return;
        }
        File uploadFile = null;
        if (isCompress) {
            String compressPath = CompressUtil.getCompressedPath(filePath, 720, 75);
            // A null compressed path stops the upload here without calling the callback.
            if (compressPath == null) {
                return;
            } else {
                uploadFile = new File(compressPath);
            }
        } else {
            uploadFile = new File(filePath);
        }
        context = context.getApplicationContext();
        // 创建WanNOSObject对象
        final WanNOSObject nosObject = new WanNOSObject();
        // 向该对象中设置相应的属性
        nosObject.setUploadToken(uploadToken);
        nosObject.setNosBucketName(path);
        nosObject.setNosObjectName(object);
        // The type is chosen by substring, so a name like a.jpg.tmp also counts as JPEG; other
        // names get no content type set here.
        if (uploadFile.getName().contains(".jpg") || uploadFile.getName().contains(".jpeg")) {
            nosObject.setContentType("image/jpeg");
        } else if (uploadFile.getName().contains(".png")) {
            nosObject.setContentType("image/png");
        }
        String userData = Util.getData(context, uploadFile.getAbsolutePath());
        // An empty string becomes null, so putFileByHttp receives either non-empty data or null.
        if (userData == null || userData.equals("")) {
            userData = null;
        } else {
            userData = Util.getData(context, uploadFile.getAbsolutePath());
        }
        try {
            WanAccelerator.putFileByHttp(context, uploadFile, uploadFile.getAbsoluteFile(), userData, nosObject, callback);
        } catch (InvalidParameterException e) {
            e.printStackTrace();
        }
    }
}
