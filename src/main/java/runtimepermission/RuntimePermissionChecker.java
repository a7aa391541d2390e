package runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.permission2.PermissionChecker;

/**
 * Checker for Android 6.0 and later, where permissions are granted at run time: every permission
 * must be granted to the app right now.
 */
public class RuntimePermissionChecker implements PermissionChecker {
    @Override
    public boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
