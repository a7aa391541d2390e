/*
 * Bundles a notification item, a permission status and a result listener into one event object and
 * posts it on the default EventBus, so any subscriber registered there for this type receives all
 * three together. Callers normally use the static postNotificationEvent rather than building the
 * event by hand; the getters are what subscribers read.
 */
package com.quanoto.modules.notification.utils;

import com.quanoto.modules.notification.model.NotificationItemInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import app.core.modules.notification.permission.NotificationResultListener;

import java.io.Serializable;

public class NotificationEvent implements Serializable{
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1341881301900981934L;

    private int permissionStatus;
    private NotificationItemInfo mNotificationItemInfo;
    private NotificationResultListener mNotificationResultListener;

    static {
        ReportUtil.addClassCallTime(806220164);
    }

    /**
     * All three setters run before the post, so a subscriber sees every field filled in; null
     * arguments are stored as they are.
     */
    public static void postNotificationEvent(NotificationItemInfo notificationItemInfo,
            int permissionStatus, NotificationResultListener notificationResultListener) {
        NotificationEvent notificationEvent = new NotificationEvent();
        notificationEvent.setNotificationItemInfo(notificationItemInfo);
        notificationEvent.setPermissionStatus(permissionStatus);
        notificationEvent.setNotificationResultListener(notificationResultListener);

        EventBus.getDefault().post(notificationEvent);
    }

    public NotificationItemInfo getNotificationItemInfo() {
        return mNotificationItemInfo;
    }

    public NotificationResultListener getNotificationResultListener() {
        return mNotificationResultListener;
    }

    public int getPermissionStatus() {
        return permissionStatus;
    }

    public void setNotificationItemInfo(NotificationItemInfo notificationItemInfo) {
        mNotificationItemInfo = notificationItemInfo;
    }

    public void setNotificationResultListener(
            NotificationResultListener notificationResultListener) {
        mNotificationResultListener = notificationResultListener;
    }

    public void setPermissionStatus(int permissionStatus) {
        this.permissionStatus = permissionStatus;
    }
}
