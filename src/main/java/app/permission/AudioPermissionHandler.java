/*
 * Base handler whose denial text says voice messages need recording permission. Its rationale
 * stays null, so requests go out directly.
 */
package app.permission;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

public class AudioPermissionHandler extends BasePermissionHandler {
    public AudioPermissionHandler(PermissionRequester granted, PermissionRationaleListener actor) {
        super(granted, actor);
    }

    @Override
    public String getDeniedMessage(String[] perms) {
        return "没有录音权限，无法发送语音哦~";
    }
}
