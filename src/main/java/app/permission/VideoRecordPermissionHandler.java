/*
 * Forwarding handler whose denial text says video recording can't start until the permission is
 * enabled in settings. Its rationale stays null, so requests go out directly.
 */
package app.permission;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

public class VideoRecordPermissionHandler extends ForwardingPermissionHandler {
    public VideoRecordPermissionHandler(PermissionRequester granted, PermissionRationaleListener actor, PermissionResultListener delegate) {
        super(granted, actor, delegate);
    }

    @Override
    public String getDeniedMessage(String[] perms) {
        return "无法开启视频录制，请在设置里开启权限";
    }
}
