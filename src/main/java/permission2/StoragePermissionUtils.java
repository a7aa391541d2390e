/*
 * Checks whether a permission array names external storage read or write access.
 */
package permission2;

import android.Manifest;
import android.text.TextUtils;

public class StoragePermissionUtils {
    /**
     * Returns true at the first match. Null or empty arrays and null or empty entries give false;
     * for example, {CAMERA, WRITE_EXTERNAL_STORAGE} gives true.
     */
    public static boolean hasStoragePermission(String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            for (String perm : permissions) {
                if (!TextUtils.isEmpty(perm)) {
                    if (perm.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                            perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
