/*
 * Forwarding handler with an empty denial text. Denial and rationale events still call the
 * provider, with empty text. The rationale stays null, so requests go out directly.
 */
package app.permission;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

public class NoMessagePermissionHandler extends ForwardingPermissionHandler {
    
    public NoMessagePermissionHandler(PermissionRequester granted, PermissionRationaleListener actor, PermissionResultListener delegate) {
        super(granted, actor, delegate);
    }
    
    @Override
    public String getDeniedMessage(String[] perms) {
        return "";
    }
}
