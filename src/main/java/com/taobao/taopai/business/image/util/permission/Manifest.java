package com.taobao.taopai.business.image.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks of the image pages.
 */
public final class Manifest {

    private Manifest() {
    }

    public static final class Permission {

        private Permission() {
        }

        /** True when every one of the permissions is held. */
        public static boolean isPermissionGranted(Context context, String[] permissions) {
            for (String permission : permissions) {
                if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
