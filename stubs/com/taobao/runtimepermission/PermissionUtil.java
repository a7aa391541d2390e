// Stand-in for Taobao's run-time permission SDK (com.taobao.runtimepermission): no permission dialog is shown here;
// a task runs its granted work when every permission is already granted, its denied work otherwise.
package com.taobao.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * execute decides on the calling thread: a null context or any ungranted permission picks the
 * denied task, otherwise the granted one, even for an empty list; the rationale text is ignored.
 */
public class PermissionUtil {

    public static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionRequestTask(context, permissions);
    }

    public static class PermissionRequestTask {
        private final Context context;
        private final String[] permissions;
        private Runnable onGranted;
        private Runnable onDenied;

        PermissionRequestTask(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public PermissionRequestTask setRationalStr(String rational) {
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable task) {
            this.onGranted = task;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable task) {
            this.onDenied = task;
            return this;
        }

        public void execute() {
            boolean granted = context != null;
            for (String permission : permissions == null ? new String[0] : permissions) {
                if (!granted || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            Runnable task = granted ? onGranted : onDenied;
            if (task != null) {
                task.run();
            }
        }
    }
}
