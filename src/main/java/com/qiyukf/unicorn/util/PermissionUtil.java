/*
 * Checks and requests runtime permissions for audio, camera, phone state and storage. init must
 * run first to keep an application context in a static field. The has* checks read that field and
 * return false with a logged error until it is set. Requests use the Activity passed in and ask
 * only for permissions not yet granted. Below API 23 (Android 6.0) every check returns true and
 * requests do nothing.
 */
package com.qiyukf.unicorn.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限帮助类
 */
public class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    /**
     * Holds the application context, so the static field does not retain an Activity; null until
     * init.
     */
    private static Context context;

    /**
     * 初始化
     */
    public static void init(Context context) {
        PermissionUtil.context = context.getApplicationContext();
    }

    /**
     * 申请权限
     */
    public static void requestPermissions(Activity activity) {
        // A null activity is ignored rather than passed on.
        if (activity != null) {
            requestPermissions(activity,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * 是否有Camera权限
     *
     * @return true - 已授权 ; false - 未授权
     */
    public static boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    /**
     * 是否有存储权限
     *
     * @return true - 已授权 ; false - 未授权
     */
    public static boolean hasStoragePermission() {
        // True only when both read and write storage are granted.
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasAudioPermission() {
        return hasPermission(Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasPhonePermission() {
        return hasPermission(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 是否有权限
     *
     * @param permission 权限
     * @return true - 已授权 ; false - 未授权
     */
    private static boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context == null) {
                Log.e(TAG, "PermissionUtil is not initialized");
                return false;
            }
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    private static void requestPermissions(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedList = getDeniedPermissions(activity, permissions);
            if (!deniedList.isEmpty()) {
                // Request code 1 is what the activity's result callback receives; when nothing is
                // denied, no request is made at all.
                android.support.v4.app.ActivityCompat.requestPermissions(activity,
                        deniedList.toArray(new String[deniedList.size()]), 1);
            }
        }
    }

    /**
     * Uses the context given as a parameter instead of the static field, so requesting works even
     * if init was never called.
     */
    private static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

}
