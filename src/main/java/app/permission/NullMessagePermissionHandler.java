/*
 * Forwarding handler whose denial text is null, so the provider receives null on denial and
 * rationale events. Requests still go out directly.
 */
package app.permission;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

public class NullMessagePermissionHandler extends ForwardingPermissionHandler {
    public NullMessagePermissionHandler(PermissionRequester granted, PermissionRationaleListener actor, PermissionResultListener delegate) {
        super(granted, actor, delegate);
    }

    @Override
    public String getDeniedMessage(String[] perms) {
        return null;
    }
}
