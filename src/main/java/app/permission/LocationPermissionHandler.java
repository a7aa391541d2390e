/*
 * Base handler whose denial text asks for precise location to suggest addresses. Its rationale
 * stays null, so requests go out directly.
 */
package app.permission;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

public class LocationPermissionHandler extends BasePermissionHandler {
    public LocationPermissionHandler(PermissionRequester granted, PermissionRationaleListener actor) {
        super(granted, actor);
    }

    @Override
    public String getDeniedMessage(String[] perms) {
        return "“示例商城”需要获得您的精准定位，才能为您快速推荐地址";
    }
}
