/*
 * Contract for checking whether a context holds the given permissions.
 */
package app.permission2;

import android.content.Context;

public interface PermissionChecker {
    boolean hasPermissions(Context context, String... permissions);
}
