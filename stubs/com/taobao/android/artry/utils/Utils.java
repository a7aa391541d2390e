// Stand-in for the helpers of the ARTry try-on SDK (com.taobao.android.artry.utils). Remote
// configuration is not available (Orange answers nothing), so config reads give null.
package com.taobao.android.artry.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import com.taobao.android.artry.dycontainer.base.PictureFilePathVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;

public final class Utils {

    private static volatile Application sApplication;

    private Utils() {
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isCollectionEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isCollectionEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isAssetsUrl(String url) {
        return url != null && (url.startsWith("assets://") || url.startsWith("file:///android_asset/"));
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** "#RRGGBB" or "#AARRGGBB" as a colour int; 0 when it cannot be read. */
    public static int convertStringToColorInt(String color) {
        if (color == null || color.isEmpty()) {
            return 0;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** The JSON text as an object, or null when it is not a JSON object. */
    public static JSONObject covertStringToJson(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean getBooleanFromJson(String key, JSONObject json, boolean defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Boolean value = json.getBoolean(key);
        return value == null ? defaultValue : value;
    }

    /** Reads a remote setting, waiting at most waitTimeMs; the stand-in has none, so null. */
    public static String getOrangeConfigSync(long waitTimeMs, String namespace, String key) {
        return OrangeConfig.getInstance().getConfig(namespace, key, null);
    }

    public static String getUploadTryShoeConfigFromOrangeSync() {
        return getOrangeConfigSync(0L, "ARTryEngine", "upload_try_shoe");
    }

    public static String dumpThrowable(String message, Throwable throwable) {
        StringBuilder sb = new StringBuilder(message == null ? "" : message);
        if (throwable != null) {
            sb.append('\n').append(Log.getStackTraceString(throwable));
        }
        return sb.toString();
    }

    /** The picture at the path, scaled down so its longer side is at most maxSide pixels. */
    /** The picked picture of the path record, at most maxSide on its longer side. */
    public static Bitmap fetchPhotoByPath(PictureFilePathVO picture, int maxSide, Bitmap.Config config, Context context) {
        return picture == null ? null : fetchPhotoByPath(picture.filepath, maxSide, config, context);
    }

    public static Bitmap fetchPhotoByPath(String path, int maxSide, Bitmap.Config config, Context context) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (maxSide > 0 && longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        opts.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, opts);
    }

    /** Density-independent pixels to pixels, with the activity's display density. */
    public static int covertDIP2Pixel(int dip, Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * The clockwise rotation, in degrees, that makes the preview of the camera upright for the
     * activity's current display rotation (front cameras mirrored).
     */
    public static int setCameraDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** True when the device supports OpenGL ES 3.0 or later. */
    public static boolean isSupportOpenGLES30(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= 0x30000;
    }

    /** Writes the bitmap to the file in the given format at full quality; false when it fails. */
    public static boolean saveBitmap(Bitmap.CompressFormat format, Bitmap bitmap, File file) {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (Exception e) {
            Log.e("ARTryUtils", "save bitmap failed", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The picture an album pick returned: its uri, file path (when the media store has one), EXIF
     * orientation and size. Null when the result carries no uri.
     */
    public static PictureFilePathVO parsePhotoPath(Intent data, Activity activity) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        PictureFilePathVO vo = new PictureFilePathVO();
        vo.descriptor = uri;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            vo.filepath = uri.getPath();
        } else {
            Cursor cursor = null;
            try {
                cursor = activity.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    vo.filepath = cursor.getString(0);
                }
            } catch (Exception e) {
                Log.w("ARTryUtils", "query photo path failed", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (vo.filepath != null) {
            try {
                vo.orientation = new ExifInterface(vo.filepath).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            } catch (Exception e) {
                Log.w("ARTryUtils", "read exif failed", e);
            }
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            vo.width = bounds.outWidth;
            vo.height = bounds.outHeight;
        } catch (Exception e) {
            Log.w("ARTryUtils", "read photo size failed", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return vo;
    }

    /** Unzips a downloaded archive into the folder; false when it can't be done. */
    public static boolean unzipToFolder(String zipPath, String folder) {
        return com.taobao.cameralink.manager.Utils.unzipToFolder(zipPath, folder);
    }

    /** Remote sampling of devices is not available: no device is in a sample. */
    public static boolean isDeviceSamplingEnabled(Context context, String didHash) {
        return false;
    }

    /**
     * Saves the pictures as JPEG files and uploads them for the business; the callback gets the
     * uploaded files (with their server addresses) or the failure.
     */
    public static void uploadBitmaps(boolean needBase64, boolean needCut, String bizCode, Context context,
                                     Map<String, Bitmap> bitmaps,
                                     com.taobao.android.artry.common.Callback callback) {
        com.taobao.android.artry.resource.ResourceManager manager = com.taobao.android.artry.resource.ResourceManager.getInstance();
        manager.initIfNeed(context);
        java.util.List<com.taobao.android.artry.resource.UploadFileTask> tasks = new java.util.ArrayList<>();
        File dir = manager.createSubCacheDir(System.currentTimeMillis() + "upload");
        if (bitmaps == null || dir == null) {
            com.taobao.android.artry.common.Result.callbackResult(false,
                    com.taobao.android.artry.constants.ResultCode.FAILURE_TAKE_PICTURE_ERROR, callback);
            return;
        }
        for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
            File file = new File(dir, entry.getKey() + ".jpg");
            if (!saveBitmap(Bitmap.CompressFormat.JPEG, entry.getValue(), file)) {
                continue;
            }
            tasks.add(new com.taobao.android.artry.resource.UploadFileTask.Builder(bizCode, entry.getKey())
                    .setFilePath(file.getPath()).addMetaInfo("filename", file.getName()).build());
        }
        manager.uploadFileList(tasks, callback);
    }
}
