package com.taobao.taopai.business.image.util.permission;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Runs a task once the page holds the permissions it needs: at once when they are held, else after
 * the user is asked; the other task runs when one is refused.
 */
public class PermissionGainer {

    private static final String TAG = "pissarro_permission";
    private static final int REQUEST_CODE = 1;

    public static Task buildPermissionTask(FragmentActivity activity, String[] permissions) {
        return new Task(activity, permissions);
    }

    public static class Task {
        private final FragmentActivity activity;
        private final String[] permissions;
        private String rationalStr;
        private Runnable onGranted;
        private Runnable onDenied;

        Task(FragmentActivity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        /** Told to the user before asking, when the system says a reason is due. */
        public Task setRationalStr(String rationalStr) {
            this.rationalStr = rationalStr;
            return this;
        }

        public Task setTaskOnPermissionGranted(Runnable task) {
            this.onGranted = task;
            return this;
        }

        public Task setTaskOnPermissionDenied(Runnable task) {
            this.onDenied = task;
            return this;
        }

        public void execute() {
            if (allGranted()) {
                run(onGranted);
                return;
            }
            for (String permission : permissions) {
                if (!TextUtils.isEmpty(rationalStr) && activity.shouldShowRequestPermissionRationale(permission)) {
                    Toast.makeText(activity, rationalStr, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            RequestFragment fragment = new RequestFragment();
            fragment.task = this;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(permissions, REQUEST_CODE);
        }

        private boolean allGranted() {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        private static void run(Runnable task) {
            if (task != null) {
                task.run();
            }
        }
    }

    /** Receives the answer to the request and runs the matching task. */
    public static class RequestFragment extends Fragment {
        Task task;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || task == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            Task.run(granted ? task.onGranted : task.onDenied);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
