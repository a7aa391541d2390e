/*
 * Logs "acpt" through PermissionResultLogger when the permissions include external storage read or
 * write; it requests nothing itself.
 */
package permission2;

import android.content.Context;

public class PermissionAcceptedCallback implements app.permission2.PermissionRequester {
    @Override
    public void request(Context context, String[] permissions) {
        if (StoragePermissionUtils.hasStoragePermission(permissions)) {
            PermissionResultLogger.logPermissionResult(context, "acpt");
        }
    }
}
