/*
 * Decides whether to ask the user to enable system notifications for a given key, and remembers in
 * preferences when that prompt was last shown. checkAndShowPermission stops early if notifications
 * are already on. Otherwise handlePermissionCheck asks shouldShowPermissionDialog whether the
 * per-key interval has passed, then calls the listener's disabled or quiet branch, each handed a
 * callback from createDialogCallback. The timestamp stored under buildLastShownKey is shared
 * state: it is written on the first check, after each check when ignore is false, or on cancel
 * when ignore is true. DialogNotificationListener is a ready listener that shows a plain
 * two-button dialog.
 */
package app.notification;

import android.content.Context;

import app.dialog.DialogFactory;
import app.log.KLog;
import app.notify.NotificationHelper;
import app.util.PreferenceUtils;
import app.util.PushUtils;
import app.util.TimeUtils2;
import app.util.ToastUtils;

import com.quanoto.R;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import java.util.concurrent.TimeUnit;

public class NotificationPermissionHelper {

    /**
     * Shows a dialog only in the disabled branch; the enabled and quiet branches do nothing, so
     * the callback is dropped there.
     */
    public static class DialogNotificationListener implements NotificationListener {
        public final Context context;
        public final String key;

        public DialogNotificationListener(Context context, String key) {
            this.context = context;
            this.key = key;
        }

        @Override
        public void onNotificationEnable() {
        }

        @Override
        public void onNotificationDisabled(NotificationDialogCallback callback) {
            DialogFactory.getInstance().createPlainDialog(context, "", key, context.getString(R.string.dialog_notification_listener_text_1), context.getString(R.string.dialog_notification_listener_text_2))
                    .setCancelAction(() -> cancelCallback(callback))
                    .setConfirmAction(() -> confirmCallback(callback))
                    .show();
        }

        @Override
        public void shouldNotShowDialogOrBanner(NotificationDialogCallback callback) {

        }

        /**
         * Both static helpers tolerate a null callback, so the dialog actions need no null check
         * of their own.
         */
        public static void cancelCallback(NotificationDialogCallback callback) {
            if (callback != null) {
                callback.cancel();
            }
        }

        public static void confirmCallback(NotificationDialogCallback callback) {
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    public static void checkNotificationPermission(Context context, String key, int pushInterval, NotificationListener listener) {
        checkAndShowPermission(context, key, pushInterval, listener, false);
    }

    public static void checkAndShowPermission(Context context, String key, int pushInterval, NotificationListener listener, boolean ignore) {
        if (PushUtils.isNotificationEnabled()) {
            if (listener != null) {
                listener.onNotificationEnable();
            }
        } else {
            handlePermissionCheck(context, key, pushInterval, listener, ignore);
        }
    }

    public static void handlePermissionCheck(Context context, String key, int pushInterval, NotificationListener listener, boolean ignore) {
        if (shouldShowPermissionDialog(key, pushInterval)) {
            if (listener != null) {
                listener.onNotificationDisabled(createDialogCallback(context, key, pushInterval, ignore));
            }
        } else {
            if (listener != null) {
                listener.shouldNotShowDialogOrBanner(createDialogCallback(context, key, pushInterval, ignore));
            }
        }

        // Restamps the time after every check that reached here, whether the prompt was shown or
        // not. With pushInterval 7, the next prompt therefore needs seven days without any check.
        // With ignore true, the stamp waits for a cancel instead.
        if (pushInterval > 0 && !ignore) {
            PreferenceUtils.putLong(buildLastShownKey(key), TimeUtils2.getServerTime());
        }
    }

    public static boolean shouldShowPermissionDialog(String key, int pushInterval) {
        long lastShownTime = PreferenceUtils.getLong3(buildLastShownKey(key), 0);
        boolean shouldShow = false;

        // Zero means no stored time for this key, so the first check always shows the prompt and
        // writes the current server time at once.
        if (lastShownTime == 0) {
            shouldShow = true;
            KLog.debug("KLMSG", "NotificationPermission", "New one, show permission first time!");
            PreferenceUtils.putLong(buildLastShownKey(key), TimeUtils2.getServerTime());
        } else {
            // TimeUnit.DAYS makes pushInterval a day count, measured from the stored server time.
            shouldShow = TimeUtils2.isElapsedAtLeast(lastShownTime, pushInterval, TimeUnit.DAYS);
            KLog.debugFormatted("KLMSG", "NotificationPermission", "Push Interval: %s, Last shown time: %s, Should shown: %s",
                    pushInterval, TimeUtils2.formatDateTime(lastShownTime), shouldShow);
        }

        return shouldShow;
    }

    public static void reportPermissionStatus() {
        boolean isEnabled = PushUtils.isNotificationEnabled();
        TrackHelper.trackAction(null, new UTResponseAction()
                .startBuild()
                .buildUTPageName("pushSystem")
                .buildUTBlock("push")
                .builderUTPosition(isEnabled ? "open" : "close")
                .buildUTKey("actionType", "pushSystem")
                .commit());
    }

    // Helper methods
    public static String buildLastShownKey(String key) {
        // For key "home" this gives "last_shown_time_home", the same preference name that the
        // interval check reads and that cancel writes.
        return "last_shown_time_" + key;
    }

    public static String getLastShownTimeKey(String key) {
        return buildLastShownKey(key);
    }

    public static NotificationDialogCallback createDialogCallback(Context context, String key, int pushInterval, boolean ignore) {
        return new NotificationDialogCallback() {
            @Override
            public void onConfirm() {
                // Re-checks at tap time, because notifications may have been enabled while the
                // dialog was open; only a still-disabled state opens settings.
                if (!PushUtils.isNotificationEnabled()) {
                    NotificationHelper.openNotificationSettings(context);
                } else {
                    ToastUtils.showTextToast("通知已开启~");
                }
            }

            @Override
            public void cancel() {
                // Cancel records the time only in ignore mode with a positive interval, the case
                // where handlePermissionCheck skipped the write.
                if (pushInterval > 0 && ignore) {
                    PreferenceUtils.putLong(getLastShownTimeKey(key), TimeUtils2.getServerTime());
                }
            }
        };
    }
}
