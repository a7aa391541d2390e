package app.core.base.service;

import com.quanoto.modules.notification.model.NotificationItemInfo;
import com.quanoto.modules.notification.model.NotificationModel;

import account.BaseView;

/**
 * The notification-prompt settings that the app's start-up answer gives (saved as
 * "notificationInfo").
 */
public interface NotificationService extends BaseView {
    NotificationModel getNotificationModel();

    NotificationItemInfo getNotificationItemInfo(int type);
}
