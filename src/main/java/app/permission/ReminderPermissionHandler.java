/*
 * Forwarding handler whose denial text says reminders can't be added until the permission is
 * enabled in settings. The constructor's forwardTo becomes the delegate.
 */
package app.permission;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

public class ReminderPermissionHandler extends ForwardingPermissionHandler {

    public ReminderPermissionHandler(PermissionRequester granted, PermissionRationaleListener actor,
                                     PermissionResultListener forwardTo) {
        super(granted, actor, forwardTo);
    }

    @Override
    public String getDeniedMessage(String[] perms) {
        return "无法添加提醒，请在设置里开启权限";
    }
}
