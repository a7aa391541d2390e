package app.core.modules.notification.permission;

import com.quanoto.modules.notification.model.NotificationItemInfo;

/**
 * What the user chose on a notification-permission prompt (banner or dialog): open the settings,
 * or close the prompt.
 */
public interface NotificationResultListener {
    void onOpenClick(NotificationItemInfo itemInfo, int permissionStatus);

    void onCloseClick(NotificationItemInfo itemInfo, int permissionStatus);
}
