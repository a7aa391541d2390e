/*
 * Receives a context and an action tag such as "deny" or "acpt" from the permission callbacks.
 */
package permission2;

import android.content.Context;

public class PermissionResultLogger {
    public static void logPermissionResult(Context context, String action) {
    }
}
