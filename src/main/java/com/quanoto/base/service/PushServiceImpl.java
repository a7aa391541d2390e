package com.quanoto.base.service;

import android.content.Context;

import app.notification.NotificationPermissionHelper;

/**
 * Asks the user to turn push notifications on when they are off: a dialog with the caller's
 * message that leads to the notification settings (none when they are on).
 */
public class PushServiceImpl implements PushService {

    @Override
    public void showPushTip(Context context, String message, String source) {
        showPushGuide(context, message, source, null, true);
    }

    @Override
    public void showPushPermissionGuide(Context context, String message, String source, String type) {
        showPushGuide(context, message, source, type, true);
    }

    @Override
    public void showPushGuide(Context context, String message, String source, String type, boolean forceShow) {
        if (context == null) {
            return;
        }
        NotificationPermissionHelper.checkNotificationPermission(context, message, 0,
                new NotificationPermissionHelper.DialogNotificationListener(context, message));
    }
}
