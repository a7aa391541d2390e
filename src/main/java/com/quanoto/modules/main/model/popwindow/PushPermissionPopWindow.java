/*
 * Carries a notification item, a permission status and a result listener as a home pop-window
 * entry. The constructor sets the inherited type code and all three values. The item and the
 * listener can be replaced later through setters. The permission status has only a getter, so it
 * keeps the value passed to the constructor.
 */
package com.quanoto.modules.main.model.popwindow;

import com.quanoto.modules.notification.model.NotificationItemInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.modules.notification.permission.NotificationResultListener;

public class PushPermissionPopWindow extends HomePopWindow {
    private static final long serialVersionUID = 9168306908674035275L;
    private NotificationItemInfo mNotificationItemInfo;
    private NotificationResultListener mNotificationResultListener;
    /**
     * Set only in the constructor; no setter exists, so it never changes after creation.
     */
    private int mPermissionStatus;

    static {
        ReportUtil.addClassCallTime(-955402779);
    }

    public PushPermissionPopWindow(NotificationItemInfo notificationItemInfo, int permissionStatus, NotificationResultListener notificationResultListener) {
        // Every instance writes the same fixed code 144 into the quanotoType field, which this
        // class inherits.
        this.quanotoType = 144;
        this.mNotificationItemInfo = notificationItemInfo;
        this.mPermissionStatus = permissionStatus;
        this.mNotificationResultListener = notificationResultListener;
    }

    public NotificationItemInfo getNotificationItemInfo() {
        return this.mNotificationItemInfo;
    }

    public void setNotificationItemInfo(NotificationItemInfo notificationItemInfo) {
        this.mNotificationItemInfo = notificationItemInfo;
    }

    public NotificationResultListener getNotificationResultListener() {
        return this.mNotificationResultListener;
    }

    public void setNotificationResultListener(NotificationResultListener notificationResultListener) {
        this.mNotificationResultListener = notificationResultListener;
    }

    public int getPermissionStatus() {
        return this.mPermissionStatus;
    }
}
