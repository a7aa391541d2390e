/*
 * Forwarding handler that stores a permission list and always gives one generic denial text asking
 * the user to enable the permission in settings.
 */
package app.permission;

import java.util.List;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

public class ListPermissionHandler extends ForwardingPermissionHandler {
    public List<String> permissions;

    public ListPermissionHandler(PermissionRequester granted, PermissionRationaleListener actor, PermissionResultListener delegate,
                          List<String> list) {
        super(granted, actor, delegate);
        permissions = list;
    }

    @Override
    public String getDeniedMessage(String[] perms) {
        return "无法获取权限，请在设置里开启权限";
    }
}
