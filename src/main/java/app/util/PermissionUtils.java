/*
 * Reports whether the app holds given runtime permissions. On API level 33 and above it checks the
 * per-media read permissions, and below that the general external-storage read permission. Every
 * check goes through checkPermission with the application context.
 */
package app.util;

import android.Manifest;
import android.os.Build;

import res.ResourceUtils;

public class PermissionUtils {
    public static boolean hasImageReadPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return checkPermission(Manifest.permission.READ_MEDIA_IMAGES);
        }
        return checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasMediaReadPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            // Needs both video and image access on newer systems, so missing either one gives
            // false.
            return checkPermission("android.permission.READ_MEDIA_VIDEO") && checkPermission("android.permission.READ_MEDIA_IMAGES");
        }
        return checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasVideoReadPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return checkPermission("android.permission.READ_MEDIA_VIDEO");
        }
        return checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkPermission(String permissionName) {
        try {
            // Compares the result of ResourceUtils.checkSelfPermission for the application context
            // with 0.
            return ResourceUtils.checkSelfPermission(AppContextHolder.getAppContext(), permissionName) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /** Read access to shared storage (READ_EXTERNAL_STORAGE), the permission asked for when it is missing. */
    public static boolean hasStoragePermission() {
        return checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasLocationPermission() {
        // Either coarse or fine location is enough.
        return checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
