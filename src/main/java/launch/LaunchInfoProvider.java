package launch;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

import app.util.AppContextHolder;

/**
 * Works out, once per process, how the process was started. A process that the system starts to
 * show one of its screens is in the foreground while the Application is created (a cold launch);
 * the intent is the base intent of the app's newest task, the one the launch created.
 */
public class LaunchInfoProvider {
    private static LaunchInfo launchInfo;
    private static boolean resolved;

    /**
     * Null when no application context is known yet; the first answer is kept for the process.
     */
    public static synchronized LaunchInfo getLaunchInfo() {
        if (resolved) {
            return launchInfo;
        }
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return null;
        }
        resolved = true;
        launchInfo = new LaunchInfo(findLaunchIntent(context), isStartedForeground());
        return launchInfo;
    }

    public static boolean isStartedForeground() {
        try {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        } catch (Throwable t) {
            return false;
        }
    }

    public static Intent findLaunchIntent(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return null;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return null;
            }
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            if (tasks == null || tasks.isEmpty()) {
                return null;
            }
            // Tasks come most recent first.
            return tasks.get(0).getTaskInfo().baseIntent;
        } catch (Throwable t) {
            return null;
        }
    }
}
