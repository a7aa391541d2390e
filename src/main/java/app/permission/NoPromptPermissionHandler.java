/*
 * Base handler with empty denial and rationale text. The empty rationale makes onPermissionResult
 * request at once, while denial events still pass empty text to the provider.
 */
package app.permission;

import android.content.Context;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

public class NoPromptPermissionHandler extends BasePermissionHandler {
    public NoPromptPermissionHandler(PermissionRequester granted, PermissionRationaleListener actor) {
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
