/*
 * Handler callback that drops activity-launch transactions while no app task has an activity of
 * this package on top, and passes every other message to the wrapped handler. handleMessage checks
 * the message code, isLaunchActivityPending looks for a LaunchActivityItem in the transaction's
 * callbacks by reflection, and isOwnTaskOnTop queries the app tasks through the context held in
 * AppContextHolder.
 */
package hook;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.List;

import app.util.AppContextHolder;

public class ActivityLaunchCallback implements Handler.Callback {

    /**
     * The handler this callback was installed on; its handleMessage processes every message that
     * is not dropped.
     */
    public Handler delegate;

    public ActivityLaunchCallback(Handler delegate) {
        this.delegate = delegate;
    }

    public final boolean isLaunchActivityPending(Message msg) {
        Object clientTransaction = msg.obj;
        List<?> callbacks;
        try {
            // A null msg.obj or a missing field throws here and counts as no pending launch, so
            // the message is delivered.
            Field callbacksField = clientTransaction.getClass().getDeclaredField("mActivityCallbacks");
            callbacksField.setAccessible(true);
            callbacks = (List<?>) callbacksField.get(clientTransaction);
        } catch (Exception e) {
            return false;
        }
        if (callbacks != null && callbacks.size() > 0) {
            for (Object callback : callbacks) {
                // Matched by class name; the first launch item decides, returning true (drop) when
                // the app's task is not on top.
                if (callback != null && "android.app.servertransaction.LaunchActivityItem".equals(callback.getClass().getName())) {
                    return !isOwnTaskOnTop();
                }
            }
        }
        return false;
    }

    public final boolean isOwnTaskOnTop() {
        try {
            // Any exception, such as a null context or a task with no top activity, and any API
            // below 23 make this return false, so a matched launch counts as pending and is
            // dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityManager activityManager = (ActivityManager) AppContextHolder.context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                for (ActivityManager.AppTask task : appTasks) {
                    ComponentName topActivity = task.getTaskInfo().topActivity;
                    String packageName = topActivity.getPackageName();
                    String ourPackageName = AppContextHolder.context.getApplicationContext().getPackageName();
                    if (TextUtils.equals(packageName, ourPackageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 159 is ActivityThread.H.EXECUTE_TRANSACTION on API 28
        if (msg.what == 159 && isLaunchActivityPending(msg)) {
            // Returning true without delegating discards the transaction.
            return true;
        }
        // delegate is the same handler whose mCallback this is, so returning true stops
        // Handler.dispatchMessage from running handleMessage a second time.
        delegate.handleMessage(msg);
        return true;
    }

}
