/*
 * Base handler for phone permission. The denial text cites device ID and login security. The
 * rationale prefixes the app label, is never empty, and so is always handed to the provider when
 * one exists.
 */
package app.permission;

import android.content.Context;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

public class PhonePermissionHandler extends BasePermissionHandler {
    public PhonePermissionHandler(PermissionRequester granted, PermissionRationaleListener actor) {
        super(granted, actor);
    }

    @Override
    public String getDeniedMessage(String[] perms) {
        return "没有电话权限，无法确定本机设备ID及保证帐号登陆的安全性，可能导致应用退出";
    }

    @Override
    public String getRationale(Context context, String[] perm) {
        return getAppName(context) + "需要使用电话权限，如无此权限，无法确定本机设备ID及保证帐号登陆的安全性，可能导致应用退出。";
    }
}
