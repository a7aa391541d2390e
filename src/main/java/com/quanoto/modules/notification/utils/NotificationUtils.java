package com.quanoto.modules.notification.utils;

import android.content.Context;

import com.quanoto.modules.dialog.DialogUtils;

import app.notify.NotificationHelper;

/**
 * After a reminder was set: the reminder comes as a notification, so with notifications off the
 * user is asked (the page's words) to turn them on, and the system's notification settings open.
 * The three names are the live pages' forms of the same prompt; scene names the page asking.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    public static void showNotification(Context context, String tip, String scene, boolean force) {
        if (context == null || NotificationHelper.INSTANCE.isNotificationEnabled(context)) {
            return;
        }
        DialogUtils.buildDialog(context, "", tip, "暂不开启", "去开启")
                .setConfirmClickListener(v -> NotificationHelper.openNotificationSettings(context))
                .show();
    }

    public static void checkNotificationSetting(Context context, String tip, String scene, boolean force) {
        showNotification(context, tip, scene, force);
    }

    public static void showNotificationTip(Context context, String tip, String scene, boolean force) {
        showNotification(context, tip, scene, force);
    }
}
