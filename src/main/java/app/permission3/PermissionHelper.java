/*
 * Picks a permission checker once, at class load: the runtime checker on API 23 (M) and above, the
 * legacy one below. hasPermissions delegates to whichever was picked.
 */
package app.permission3;

import android.content.Context;
import android.os.Build;

import app.permission2.PermissionChecker;

import permission.LegacyPermissionChecker;

import runtimepermission.RuntimePermissionChecker;

public class PermissionHelper {
    public static PermissionChecker impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            impl = new RuntimePermissionChecker();
        } else {
            impl = new LegacyPermissionChecker();
        }
    }

    /**
     * 检查是否拥有权限，已经拥有为true，否则为false，可以多个权限
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // A null or empty permission list counts as granted without asking the checker.
        if (perms == null || perms.length <= 0)
            return true;

        return impl.hasPermissions(context, perms);
    }

}
