package com.quanoto.base.util;

import app.util.PushUtils;

/**
 * Whether the user turned notices off: in the app's own push switch, or for the app in the system.
 */
public class SystemNoticeUtil {

    public static boolean isAppNoticeDisabled() {
        return !PushUtils.isPushReceiverEnabled();
    }

    public static boolean isSystemNoticeDisabled() {
        return !PushUtils.isNotificationEnabled();
    }
}
