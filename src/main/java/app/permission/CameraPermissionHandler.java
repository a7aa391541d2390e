/*
 * Forwarding handler whose denial text says scanning and photo features need camera permission.
 * Its rationale stays null, so requests go out directly.
 */
package app.permission;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

public class CameraPermissionHandler extends ForwardingPermissionHandler {
    public CameraPermissionHandler(PermissionRequester granted, PermissionRationaleListener actor, PermissionResultListener delegate) {
        super(granted, actor, delegate);
    }

    @Override
    public String getDeniedMessage(String[] perms) {
        return "没有相机权限，无法正常使用扫一扫、拍照等功能。";
    }
}
