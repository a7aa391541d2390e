/*
 * Base handler for storage permission whose denial text warns that the app may exit. The
 * rationale, prefixed with the app label, is never empty, so requests go through the provider when
 * one exists.
 */
package app.permission;

import android.content.Context;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

public class StoragePermissionHandler extends BasePermissionHandler {
    public StoragePermissionHandler(PermissionRequester granted, PermissionRationaleListener actor) {
        super(granted, actor);
    }

    @Override
    public String getDeniedMessage(String[] perms) {
        return "没有存储权限，无法正常使用本应用的基本功能，可能导致应用退出";
    }

    @Override
    public String getRationale(Context context, String[] perm) {
        return getAppName(context) + "需要使用存储权限，如无此权限，无法正常使用本应用的基本功能，可能导致退出应用。";
    }
}
