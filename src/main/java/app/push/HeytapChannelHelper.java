/*
 * Creates one default notification channel on API 26 and later. initChannel moves the work to a
 * background executor and skips it once PushSettings records success. createNotificationChannel
 * performs the system call and reports whether a manager was available.
 */
package app.push;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.pushutil.PushSettings;
import task.TaskExecutor;
import com.quanoto.R;

public class HeytapChannelHelper {

    @TargetApi(26)
    public final boolean createNotificationChannel(Context context, String channel_id, String channel_name, int importance) {

        // Returns false instead of throwing when the context or the notification manager is
        // missing, and the caller stores this result.
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
            Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return false;
        }
        NotificationChannel notificationChannel = new NotificationChannel(channel_id, channel_name,
            importance);
        notificationManager.createNotificationChannel(notificationChannel);
        return true;
    }


    public void initChannel(final Context context) {
        // Notification channels exist only from API 26 (Android O), so older devices skip this
        // entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The stored flag stops repeated creation across calls; it is checked on the
                // worker thread, just before the work it guards.
                if (PushSettings.getInstance().isChannelCreated()) {
                    return;
                }

                // get default channel name
                String name = context.getString(R.string.a7t);

                // A fixed English name is used if the resource resolves to an empty string.
                if (TextUtils.isEmpty(name)) {
                    name = "System Default Channel";
                }

                final boolean notificationChannel = createNotificationChannel(context, "Heytap PUSH", name,
                    NotificationManager.IMPORTANCE_DEFAULT);

                // The outcome is stored as returned, so a false result leaves the flag unset and a
                // later initChannel call tries again.
                PushSettings.getInstance().setChannelCreated(notificationChannel);
            }
        });
    }

}
