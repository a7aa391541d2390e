// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.netease.epay.sdk.base.util.FrameworkActivityManager;

/**
 * Base of the SDK's screens: kept on the SDK's activity stack (FrameworkActivityManager) while it
 * lives, so that the SDK can close its screens when a business ends.
 */
public abstract class SdkActivity extends FragmentActivity {

    /** True while the screen is not in the foreground (between onPause and onResume). */
    protected boolean isBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameworkActivityManager.getInstance().push(this);
        if (checkBasicDataLost()) {
            finish();
            return;
        }
        onCreateSdkActivity(savedInstanceState);
    }

    /**
     * Whether the business data this screen needs is gone (the process was restarted under it): the
     * screen then closes. This stand-in keeps no such data apart from the screens, so none is lost.
     */
    protected boolean checkBasicDataLost() {
        return false;
    }

    protected abstract void onCreateSdkActivity(Bundle savedInstanceState);

    /** Whether the screen draws under a transparent status bar. */
    protected boolean isTransparentStatusBar() {
        return false;
    }

    /** The title bar's back button: leaves the screen (screens that report a result override it). */
    public void back(View view) {
        finish();
    }

    /** Every permission already held: onSDKPermissionGranted at once; else the system asks. */
    protected void requestSDKPermission(int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        onSDKPermissionGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                onSDKPermissionDenied(requestCode, permissions[i]);
                return;
            }
        }
        if (grantResults.length == 0) {
            onSDKPermissionDenied(requestCode, "");
        } else {
            onSDKPermissionGranted(requestCode);
        }
    }

    protected void onSDKPermissionGranted(int permissionRequest) {
    }

    protected void onSDKPermissionDenied(int permissionRequest, String deniedPermission) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBackground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isBackground = true;
    }

    @Override
    protected void onDestroy() {
        FrameworkActivityManager.getInstance().remove(this);
        super.onDestroy();
    }
}
