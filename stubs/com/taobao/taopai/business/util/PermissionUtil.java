// Stand-in for the Taopai video SDK's permission helper (com.taobao.taopai.business.util.PermissionUtil); the SDK
// is not served by the registry. Only the members the tree's pages call.
package com.taobao.taopai.business.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtil {

    /** The permissions that each part of the pages asks for together. */
    public static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSION_MIC = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionUtil() {
    }

    /** True when a permission request answered with at least one result, all of them granted. */
    public static boolean verify(int[] grantResults) {
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the answer is to the import request (code 5) and grants every permission asked for.
     */
    public static boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        return requestCode == 5 && verify(grantResults);
    }

    /**
     * True when the storage permissions that importing a local video needs are held; otherwise
     * asks for them (request code 5, as the permission page asks for storage) and answers false.
     */
    public static boolean checkDrabeLorImportPermissions(Activity activity) {
        for (String permission : PERMISSION_STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSION_STORAGE, 5);
                return false;
            }
        }
        return true;
    }

    /**
     * True when the storage permissions that editing a video needs are held; otherwise asks for them
     * (request code 5, the code {@link #onRequestPermissionsResult} answers to) and answers false.
     */
    public static boolean checkDrabeLorPermissions(Activity activity) {
        return checkOrRequest(activity, 5, PERMISSION_STORAGE);
    }

    /**
     * True when the camera, microphone and storage permissions that recording a video needs are held;
     * otherwise asks for the missing ones together (request code 3, the permission page's camera code)
     * and answers false.
     */
    public static boolean checkDrabeLorVideoPermissions(Activity activity) {
        return checkOrRequest(activity, 3, PERMISSION_CAMERA, PERMISSION_MIC, PERMISSION_STORAGE);
    }

    /** As checkDrabeLorVideoPermissions, for taking a picture: camera and storage. */
    public static boolean checkDrabeLorPicPermissions(Activity activity) {
        return checkOrRequest(activity, 3, PERMISSION_CAMERA, PERMISSION_STORAGE);
    }

    private static boolean checkOrRequest(Activity activity, int requestCode, String[]... groups) {
        List<String> missing = new ArrayList<>();
        for (String[] group : groups) {
            for (String permission : group) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
