package permission;

import android.content.Context;

import app.permission2.PermissionChecker;

/**
 * Checker for Android before 6.0, where permissions are granted at install time; the app-ops
 * check of androidx's PermissionChecker still catches permissions that the user switched off.
 */
public class LegacyPermissionChecker implements PermissionChecker {
    @Override
    public boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (androidx.core.content.PermissionChecker.checkSelfPermission(context, permission)
                    != androidx.core.content.PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
