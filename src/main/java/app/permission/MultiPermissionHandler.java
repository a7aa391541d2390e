/*
 * Chooses denial and rationale text from the permissions involved, mapping both the same way. A
 * single permission picks its text by switch. Several permissions give the storage text when
 * WRITE_EXTERNAL_STORAGE is among them and the camera text otherwise. Null or empty input logs an
 * error and returns null.
 */
package app.permission;

import android.Manifest;
import android.content.Context;

import java.util.Arrays;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;
import app.permission3.PermissionLogger;

public class MultiPermissionHandler extends BasePermissionHandler {
    public MultiPermissionHandler(PermissionRequester granted, PermissionRationaleListener actor) {
        super(granted, actor);
    }

    @Override
    public String getDeniedMessage(String[] perms) {
        if (perms != null && perms.length != 0) {
            if (perms.length == 1) {
                // CAMERA and RECORD_AUDIO share the camera text. Storage and any other single
                // permission get storage text that differs only by the final full stop.
                switch (perms[0]) {
                    case Manifest.permission.CAMERA:
                    case Manifest.permission.RECORD_AUDIO:
                        return "没有相机权限，无法正常使用扫一扫、拍照等功能。";
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        return "没有存储权限，无法正常使用本应用的基本功能，可能导致应用退出";
                    default:
                        return "没有存储权限，无法正常使用本应用的基本功能，可能导致应用退出。";
                }
            }
            // Example: {CAMERA, WRITE_EXTERNAL_STORAGE} gives the storage text, and {CAMERA,
            // RECORD_AUDIO} gives the camera text.
            return Arrays.asList(perms).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "没有存储权限，无法正常使用本应用的基本功能，可能导致应用退出。" : "没有相机权限，无法正常使用扫一扫、拍照等功能。";
        } else {
            PermissionLogger.error("Denied permissions are null?");
            return null;
        }
    }

    @Override
    public String getRationale(Context context, String[] perms) {
        // Non-empty input always yields non-empty text, so the base onPermissionResult passes the
        // request to the provider, or only logs when there is none.
        if (perms != null && perms.length != 0) {
            getAppName(context);
            if (perms.length == 1) {
                switch (perms[0]) {
                    case Manifest.permission.CAMERA:
                    case Manifest.permission.RECORD_AUDIO:
                        return "没有相机权限，无法正常使用扫一扫、拍照等功能。";
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        return "没有存储权限，无法正常使用本应用的基本功能，可能导致应用退出";
                    default:
                        return "没有存储权限，无法正常使用本应用的基本功能，可能导致应用退出。";
                }
            }
            return Arrays.asList(perms).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "没有存储权限，无法正常使用本应用的基本功能，可能导致应用退出。" : "没有相机权限，无法正常使用扫一扫、拍照等功能。";
        } else {
            PermissionLogger.error("Denied permissions are null?");
            return null;
        }
    }
}
