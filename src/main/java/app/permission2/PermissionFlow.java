package app.permission2;

import android.content.Context;

import app.permission.PermissionCallback;

/**
 * Both variants take rationale text. Only requestWithOptions also takes a PermissionCallback.
 */
public interface PermissionFlow {

    void requestWithRationale(Context context, String rationale, String[] permissions, PermissionRationaleListener permissionRationaleListener);

    void requestWithOptions(Context context, String rationale, String[] permissions, PermissionCallback permissionCallback, PermissionRationaleListener permissionRationaleListener);
}
