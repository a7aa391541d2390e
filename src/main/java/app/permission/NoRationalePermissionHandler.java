/*
 * Base handler that returns empty text for both messages. Permissions are therefore requested
 * directly without the provider, and denials call the provider with an empty message.
 */
package app.permission;

import android.content.Context;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

public class NoRationalePermissionHandler extends BasePermissionHandler {
    public NoRationalePermissionHandler(PermissionRequester granted, PermissionRationaleListener actor) {
        super(granted, actor);
    }
    
    @Override
    public String getDeniedMessage(String[] perms) {
        return "";
    }
    
    @Override
    public String getRationale(Context context, String[] perm) {
        return "";
    }
}
