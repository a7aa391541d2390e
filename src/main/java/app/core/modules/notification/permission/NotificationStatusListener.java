package app.core.modules.notification.permission;

import com.quanoto.modules.notification.model.NotificationItemInfo;

/**
 * The outcome of NotificationUtils.showTipsIfNeeded: notifications are on, off with a prompt due,
 * or off with no prompt due.
 */
public interface NotificationStatusListener {
    void onNotificationDisabled(NotificationItemInfo itemInfo, int permissionStatus,
            NotificationResultListener resultListener);

    void shouldNotShowDialogOrBanner(NotificationItemInfo itemInfo, int permissionStatus,
            NotificationResultListener resultListener);

    void onNotificationEnable();
}
