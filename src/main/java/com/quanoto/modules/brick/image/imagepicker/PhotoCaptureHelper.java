/*
 * Builds camera and crop intents that write JPEGs into the app directory, keeping the target paths
 * in photoPath and cropPhotoPath. createCameraIntent and createCropIntent each set their path as a
 * side effect, so the caller must keep this object, or its state, until the result arrives.
 * saveState and restoreState carry both paths across activity recreation under matching keys.
 * rotateImage and the scan methods then fix EXIF rotation and announce files to the media scanner.
 */
package com.quanoto.modules.brick.image.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.util.BitmapUtils;
import app.util.DeviceInfo;
import app.util.StorageUtils2;
import app.util.TimeUtils2;
import fileutil.FileUriUtils;

import java.io.File;
import java.util.List;

public class PhotoCaptureHelper {
    public String photoPath;
    public String cropPhotoPath;

    /**
     * Returns the input path when EXIF rotation is 0; otherwise writes a rotated JPEG with the
     * _ROTATED suffix, broadcasts a scan for it and returns the new path. The original file is
     * left in place.
     */
    public String rotateImage(Context context, String imagePath) {
        int degree = BitmapUtils.readExifRotation(imagePath);
        if (degree != 0) {
            String newImagePath = createImageFile(context, "_ROTATED");
            Bitmap bitmap = BitmapUtils.loadRotatedBitmap(imagePath, degree);
            BitmapUtils.saveJpegToFile(bitmap, newImagePath);
            scanMediaFile(context, newImagePath);
            return newImagePath;
        }
        return imagePath;
    }

    /**
     * Only builds a path; no file is created. The timestamp has one-second resolution, so two
     * calls in the same second with the same flag give the same path.
     */
    public String createImageFile(Context context, String spaceFlag) {
        // 生成带时间戳的临时文件名
        String timeStamp = TimeUtils2.formatWithPattern(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss");
        String imageFileName = "IMG_" + timeStamp + spaceFlag + ".jpg";
        File cacheDir = StorageUtils2.getAppDir();
        return cacheDir.getAbsolutePath() + File.separator + imageFileName;
    }

    public Uri toFileUri(String imagePath) {
        return Uri.fromFile(new File(imagePath));
    }

    /**
     * Asks the crop activity for a square (1:1) crop scaled to cropWidth x cropHeight. With
     * return-data false the result is written to the output file rather than returned in the
     * intent. Each call replaces cropPhotoPath.
     */
    public Intent createCropIntent(Context context, Uri uri, int cropWidth, int cropHeight) {
        Intent intent = new Intent(CROP_ACTION);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(RETURN_DATA, false);

        // 生成带时间戳的临时文件名
        // 将生成的裁剪文件名保存起来
        cropPhotoPath = createImageFile(context, "_CROP");

        Uri cropFileUri = toFileUri(cropPhotoPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropFileUri);
        // On versions above Q a plain file URI is replaced with one from FileUriUtils, and every
        // activity that can handle the intent is granted read and write on it. Errors while
        // granting are ignored, so the intent is returned either way.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            cropFileUri = FileUriUtils.getFileUri(context, new File(cropPhotoPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropFileUri);
            try {
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, cropFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }catch (Exception e){

            }
        }
        return intent;
    }

    /**
     * Returns null when no activity can take a picture; photoPath is only set when an intent is
     * returned.
     */
    public Intent createCameraIntent(Context context) {
        // create Intent to take a picture
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // 生成用于保存图片的文件路径
            photoPath = createImageFile(context, "");
            // From N onward a file URI is not passed to other apps, so a URI from FileUriUtils
            // with read/write flags is used instead.
            if (DeviceInfo.getSdkInt() >= Build.VERSION_CODES.N) {
                Uri photoFileUri = FileUriUtils.getFileUri(context, new File(photoPath));
                FileUriUtils.addReadWriteFlags(intent);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);

            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, toFileUri(photoPath));
            }
            return intent;
        }
        return null;
    }

    private static final String CROP_ACTION = "com.android.camera.action.CROP";
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private static final String RETURN_DATA = "return-data";

    /**
     * Builds a file URI from the path and broadcasts it so the media store picks up the new image.
     */
    public void scanMediaFile(Context context, String originalImagePath) {
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File originalImageFile = new File(originalImagePath);
        Uri originalImageFileUri = Uri.fromFile(originalImageFile);
        localIntent.setData(originalImageFileUri);
        context.sendBroadcast(localIntent);
    }

    /**
     * Only keys present in the bundle overwrite the fields, so a missing key keeps the current
     * value.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("photo_path")) {
                photoPath = savedInstanceState.getString("photo_path");
            }
            if (savedInstanceState.containsKey("crop_photo_path")) {
                cropPhotoPath = savedInstanceState.getString("crop_photo_path");
            }
        }
    }

    /**
     * Empty paths are not saved, so restoreState leaves those fields as they were.
     */
    public void saveState(Bundle outState) {
        if (null != outState) {
            if (!TextUtils.isEmpty(photoPath)) {
                outState.putString("photo_path", photoPath);
            }
            if (!TextUtils.isEmpty(cropPhotoPath)) {
                outState.putString("crop_photo_path", cropPhotoPath);
            }
        }
    }

    /**
     * Relies on photoPath having been set by createCameraIntent or restoreState.
     */
    public void scanPhotoFile(Context context) {
        scanMediaFile(context, photoPath);
    }
}
