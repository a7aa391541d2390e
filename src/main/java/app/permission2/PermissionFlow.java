package app.permission2;

import android.content.Context;

import app.permission3.PermissionRequester;

/**
 * Both variants take rationale text. Only requestWithOptions also takes the PermissionRequester.
 */
public interface PermissionFlow {

    void requestWithRationale(Context context, String rationale, String[] permissions, PermissionRationaleListener permissionRationaleListener);

    void requestWithOptions(Context context, String rationale, String[] permissions, PermissionRequester permissionRequester, PermissionRationaleListener permissionRationaleListener);
}
