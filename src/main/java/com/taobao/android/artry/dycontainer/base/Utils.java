/*
 * Static helpers for sending a captured picture to the upload service and reading its reply. Each
 * upload method writes a JPEG from a Bitmap, encoded bytes or a YuvImage into a fresh cache
 * subdirectory from ResourceManager. It wraps that file in a single UploadFileTask and passes it
 * to uploadFileList, whose wrapping callback deletes the directory before forwarding the result to
 * the caller's callback. changeUrlToEXIFAutoRotation and getOssKey read the first task of such a
 * result, and getUploadFileName builds a file name to pass in. The two camera-based uploads also
 * stamp an EXIF orientation taken from the camera's mounting rotation.
 */
package com.taobao.android.artry.dycontainer.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.resource.ResourceManager;
import com.taobao.android.artry.resource.UploadFileTask;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.util.Md5Util;
import com.taobao.login4android.Login;
import com.ut.device.UTDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class Utils {

    static {
        ReportUtil.addClassCallTime(1529598542);
    }

    public static String changeUrlToEXIFAutoRotation(Result<List<UploadFileTask>> data) throws Throwable {
        if (data == null || data.DATA == null || data.DATA.size() == 0) {
            throw new Throwable("changeUrlToEXIFAutoRotation 异常");
        }
        try {
            UploadFileTask task1 = data.DATA.get(0);
            if (task1.getServerUrl().contains("x-oss-process=style/auto-ori")) {
                return task1.getServerUrl();
            }
            String url = task1.getServerUrl();
            if (url.contains("?")) {
                url = url + "&x-oss-process=style/auto-ori";

            } else {
                url = url + "?x-oss-process=style/auto-ori";
            }
            return url;
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * Parses the first task's business result as a JSON object and returns its ossObjectKey
     * string. An absent or empty result throws; unparsable JSON, a null result text or a missing
     * key all yield an empty string instead.
     */
    public static String getOssKey(Result<List<UploadFileTask>> data) throws Throwable {
        if (data == null || data.DATA == null || data.DATA.size() == 0) {
            throw new Throwable("getOssKey 异常");
        }
        try {
            UploadFileTask task1 = data.DATA.get(0);
            String resultInfo = task1.getBizResult();
            JSONObject jsonObject = new JSONObject(resultInfo);
            return jsonObject.getString("ossObjectKey");
        } catch (Throwable throwable) {
            return "";
        }
    }


    /**
     * Builds a name of the form <md5>_<uuid>.jpg, hashing the logged-in user id or, when that is
     * empty, the device's UTDID, so the raw identifier never appears in the name. Any failure
     * while obtaining or hashing the id falls back to Unknown, and a UUID failure leaves that part
     * empty, giving for example Unknown_.jpg.
     */
    public static String getUploadFileName(Context context) {
        String userId = "Unknown";
        try {
            userId = Login.getUserId();
            if (TextUtils.isEmpty(userId)) {
                userId = UTDevice.getUtdid(context);
                userId = Md5Util.getTextMd5(userId);
            } else {
                userId = Md5Util.getTextMd5(userId);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            userId = "Unknown";
        }

        String uuidStr = "";
        try {
            uuidStr = UUID.randomUUID().toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return userId + "_" + uuidStr + ".jpg";
    }


    /**
     * @param bitmap        待上传照片
     */
    public static void uploadBitmap(Bitmap bitmap, Context mContext, final String fileName,
                                    String bizId,
                                    final Callback<List<UploadFileTask>> mOuterCallback) {
        // A null bitmap reports FAILURE_TAKE_PICTURE_ERROR through the callback at once instead of
        // throwing; the callback is the only channel for results, since the method returns
        // nothing.
        if (bitmap == null) {
            Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, mOuterCallback);
            return;
        }
        File tmpFile = null;
        FileOutputStream fos = null;
        try {
            // ResourceManager is initialised with the context before a directory is requested. The
            // directory name is prefixed with the current time in milliseconds, so each upload
            // gets its own container that can be deleted whole afterwards.
            ResourceManager resourceManager = ResourceManager.getInstance();
            resourceManager.initIfNeed(mContext);
            //创建个文件夹作为正式上传文件的一个容器
            File originalPictureDir = resourceManager.createSubCacheDir(
                    System.currentTimeMillis() + "originalPicture");
            // A null, missing or non-directory result aborts into the catch block, which reports
            // the failure through the callback.
            if (originalPictureDir == null || (!originalPictureDir.exists()) || (
                    !originalPictureDir.isDirectory())) {
                throw new Exception("Can't save picture now!");
            }

            tmpFile = new File(originalPictureDir, fileName);

            // createNewFile returns false when a file of that name already exists, which is
            // treated as a failure rather than overwriting it.
            if (!tmpFile.createNewFile()) {
                throw new Exception("Can't create temp file!");
            }
            fos = new FileOutputStream(tmpFile);

            // The bitmap is always re-encoded as JPEG at quality 80, whatever its source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();

            UploadFileTask.Builder uploadFileTaskBuilder = new UploadFileTask.Builder(
                    bizId, "originalPicture");
            // The task records the temporary file's path and carries the file name as filename
            // metadata.
            uploadFileTaskBuilder.setFilePath(tmpFile.getPath()).addMetaInfo("filename", fileName);

            UploadFileTask fileToUpload = uploadFileTaskBuilder.build();
            List<UploadFileTask> uploadFileTaskList = new ArrayList<UploadFileTask>();
            uploadFileTaskList.add(fileToUpload);

            // The upload result arrives through this callback. The directory is deleted first, on
            // success or failure, and a deletion error is only printed so the caller's callback
            // still runs; mOuterCallback may be null.
            resourceManager.uploadFileList(uploadFileTaskList,
                    new Callback<List<UploadFileTask>>() {
                        @Override public void callback(Result<List<UploadFileTask>> result) {
                            try {
                                deleteRecursively(originalPictureDir);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            if (mOuterCallback != null) {
                                mOuterCallback.callback(result);
                            }
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
            Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, mOuterCallback);
        } finally {
            // The stream is closed on every path, including after the upload has been started; a
            // close error is only printed.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores already encoded camera bytes, re-encoding them only when they exceed capMaxSize
     * kilobytes, tags the file with the camera's EXIF orientation and uploads it the same way as
     * uploadBitmap.
     */
    public static void uploadJPG(int cameraId, float capMaxSize, byte[] data,
                                    Context mContext, final String fileName,
                                    String bizId,
                                    final Callback<List<UploadFileTask>> mOuterCallback) {
        if (data == null) {
            Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, mOuterCallback);
            return;
        }
        File pictureDir = null;
        FileOutputStream fos = null;
        try {
            ResourceManager resourceManager = ResourceManager.getInstance();
            resourceManager.initIfNeed(mContext);
            //创建个文件夹作为正式上传文件的一个容器
            File originalPictureDir = resourceManager.createSubCacheDir(
                    System.currentTimeMillis() + "originalPicture");
            // Held outside the try scope so the catch block can delete the directory when a later
            // step fails.
            pictureDir = originalPictureDir;
            if (originalPictureDir == null || (!originalPictureDir.exists()) || (
                    !originalPictureDir.isDirectory())) {
                throw new Exception("Can't save picture now!");
            }

            File tmpFile = new File(originalPictureDir, fileName);

            if (!tmpFile.createNewFile()) {
                throw new Exception("Can't create temp file!");
            }
            fos = new FileOutputStream(tmpFile);

            // capMaxSize is in kilobytes: with 500 the limit is 512000 bytes, so a 300000 byte
            // picture is written unchanged and a 600000 byte one is decoded and compressed at
            // quality 80.
            if (data.length <= capMaxSize * 1024) { //如果原图已经够小了，那么就直接使用;
                fos.write(data);
                fos.flush();
                fos.close();
            } else {
                // Re-encode the oversized picture; fall back to the raw bytes if that fails
                try {
                    // decodeByteArray returns null for undecodable data, making the compress call
                    // throw, so the catch below writes the original bytes instead.
                    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    if (!bm.isRecycled()) {
                        bm.recycle();
                    }
                } catch (Throwable throwable) {
                    fos.write(data);
                    fos.flush();
                    fos.close();
                }
            }
            // CameraInfo.orientation is the rotation in degrees of the camera image relative to
            // the device's natural orientation, and it is converted to the matching EXIF tag
            // value.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            ExifInterface exif = new ExifInterface(tmpFile.getAbsolutePath());
            // saveAttributes rewrites the file on disk, so it has to come after the image bytes
            // have been written.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, degreesToExif(cameraInfo.orientation) + "");
            exif.saveAttributes();

            UploadFileTask.Builder uploadFileTaskBuilder = new UploadFileTask.Builder(
                    bizId, "originalPicture");
            uploadFileTaskBuilder.setFilePath(tmpFile.getPath()).addMetaInfo("filename", fileName);

            UploadFileTask fileToUpload = uploadFileTaskBuilder.build();
            List<UploadFileTask> uploadFileTaskList = new ArrayList<UploadFileTask>();
            uploadFileTaskList.add(fileToUpload);

            resourceManager.uploadFileList(uploadFileTaskList,
                    new Callback<List<UploadFileTask>>() {
                        @Override public void callback(Result<List<UploadFileTask>> result) {
                            try {
                                deleteRecursively(originalPictureDir);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            if (mOuterCallback != null) {
                                mOuterCallback.callback(result);
                            }
                        }
                    });
        } catch (Throwable e) {
            // Unlike uploadBitmap, a failure here also removes the per-upload directory and
            // anything already written into it.
            Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, mOuterCallback);
            if(pictureDir != null){
                try{
                    deleteRecursively(pictureDir);
                }catch (Throwable throwable){
                    e.printStackTrace();
                }
            }
        } finally {
            // Close errors are ignored here; the stream may already have been closed by the write
            // branches above.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable e) {
            }
        }
    }




    /**
     * Follows the same flow as uploadJPG for a raw YuvImage. It returns the one-element task list
     * once the upload has been started, and null when the image is null or any step fails; in both
     * null cases the callback has already received FAILURE_TAKE_PICTURE_ERROR.
     */
    public static List<UploadFileTask> uploadYUV(int cameraId, YuvImage yuvimage, Context mContext, final String fileName,
                                    String bizId,
                                    final Callback<List<UploadFileTask>> mOuterCallback) {
        if (yuvimage == null) {
            Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, mOuterCallback);
            return null;
        }
        File pictureDir = null;
        FileOutputStream fos = null;
        try {
            ResourceManager resourceManager = ResourceManager.getInstance();
            resourceManager.initIfNeed(mContext);
            //创建个文件夹作为正式上传文件的一个容器
            File originalPictureDir = resourceManager.createSubCacheDir(
                    System.currentTimeMillis() + "originalPicture");
            pictureDir = originalPictureDir;
            if (originalPictureDir == null || (!originalPictureDir.exists()) || (
                    !originalPictureDir.isDirectory())) {
                throw new Exception("Can't save picture now!");
            }

            File tmpFile = new File(originalPictureDir, fileName);

            if (!tmpFile.createNewFile()) {
                throw new Exception("Can't create temp file!");
            }
            fos = new FileOutputStream(tmpFile);


            // The whole frame, from (0,0) to the image's width and height, is compressed to JPEG
            // at quality 80.
            yuvimage.compressToJpeg(new Rect(0,0,yuvimage.getWidth(),yuvimage.getHeight()), 80, fos);
            fos.flush();
            // The stream is closed before ExifInterface opens the same file, so the JPEG is
            // complete on disk when its attributes are rewritten.
            fos.close();

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            ExifInterface exif = new ExifInterface(tmpFile.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, degreesToExif(cameraInfo.orientation) + "");
            exif.saveAttributes();

            UploadFileTask.Builder uploadFileTaskBuilder = new UploadFileTask.Builder(
                    bizId, "originalPicture");
            uploadFileTaskBuilder.setFilePath(tmpFile.getPath()).addMetaInfo("filename", fileName);

            UploadFileTask fileToUpload = uploadFileTaskBuilder.build();
            List<UploadFileTask> uploadFileTaskList = new ArrayList<UploadFileTask>();
            uploadFileTaskList.add(fileToUpload);

            resourceManager.uploadFileList(uploadFileTaskList,
                    new Callback<List<UploadFileTask>>() {
                        @Override public void callback(Result<List<UploadFileTask>> result) {
                            try {
                                deleteRecursively(originalPictureDir);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            if (mOuterCallback != null) {
                                mOuterCallback.callback(result);
                            }
                        }
                    });
            // The returned list holds the same task object that was passed to uploadFileList.
            return uploadFileTaskList;
        } catch (Throwable e) {
            Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, mOuterCallback);
            if(pictureDir != null){
                try{
                    deleteRecursively(pictureDir);
                }catch (Throwable throwable){
                    e.printStackTrace();
                }
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable e) {
            }
        }
        // Reached only after the catch block has run.
        return null;
    }



    /**
     * Deletes depth first, removing children before their parent because a directory can only be
     * deleted once it is empty. listFiles returns null for a plain file or an unreadable path,
     * which ends the recursion there.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Maps a camera rotation in degrees to the EXIF orientation value.
     */
    private static int degreesToExif(int degrees) {
        // Only 90, 180 and 270 map to rotation values; 0 and any other angle give
        // ORIENTATION_UNDEFINED.
        switch (degrees) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

}
