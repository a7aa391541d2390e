// Stand-in for the Taopai video SDK's permission helper (com.taobao.taopai.business.util.PermissionUtil); the SDK
// is not served by the registry. Only the members the tree's pages call.
package com.taobao.taopai.business.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
}
