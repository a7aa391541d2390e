/*
 * Base screen for the SDK's activities, handling the title-bar back button, a permission flow and
 * dialog display. Both setContentView overloads wire the title bar's back button to back() when
 * the layout has one, then call checkPermissions to pick a view state. Subclasses start a
 * permission check with requestSDKPermission and react through onPermissionGranted and
 * onPermissionDenied. These hooks fire at once when the permissions are already held, or later
 * from onRequestPermissionsResult. A destroyed flag, set in onDestroy and cleared in onCreate,
 * backs isDestroyed and guards showDialog.
 */
package com.netease.epay.verifysdk.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.SdkSettings;
import com.netease.epay.verifysdk.util.DeviceInfoUtil;
import com.netease.epay.verifysdk.util.PermissionUtil;
import com.netease.epay.verifysdk.util.ViewStateHelper;
import com.netease.epay.verifysdk.ui.view.ActivityTitleBar;

public class BaseActivity extends FragmentActivity {

    /**
     * Set only by this class's lifecycle callbacks; isDestroyed reports true only after onDestroy
     * has run.
     */
    private boolean destroyed = false;

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through back() too, so a subclass that overrides back()
        // controls both the key and the title-bar button.
        back(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up after inflating, so layouts without the title bar skip the wiring. The cast
        // expects that id to be an ActivityTitleBar.
        if (findViewById(R.id.epayverify_adb) != null) {
            ((ActivityTitleBar) findViewById(R.id.epayverify_adb)).setBackListener(
                    new View.OnClickListener() {
                        @Override
                        @AutoDataInstrumented
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            back(v);
                        }
                    });
        }
        // Runs on every setContentView call, so the view state is applied again whenever the
        // content is replaced.
        checkPermissions();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (findViewById(R.id.epayverify_adb) != null) {
            ((ActivityTitleBar) findViewById(R.id.epayverify_adb)).setBackListener(
                    new View.OnClickListener() {
                        @Override
                        @AutoDataInstrumented
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            back(v);
                        }
                    });
        }
        checkPermissions();
    }

    protected void checkPermissions() {
        // isPermissionRequired returns true here, so state 0 is used unless a subclass overrides
        // it to return false and get SdkSettings.defaultViewState.
        if (isPermissionRequired()) {
            ViewStateHelper.apply(this, 0);
        } else {
            ViewStateHelper.apply(this, SdkSettings.defaultViewState);
        }
    }

    protected void onPermissionGranted(int requestCode) {

    }

    protected void onPermissionDenied(int requestCode, String permission) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Null or empty arrays skip the loop and are reported below as a denial with an empty
        // permission name.
        if (grantResults != null && permissions != null && permissions.length > 0 && grantResults.length > 0) {
            boolean hasAllGranted = true;
            for (int i = 0, len = grantResults.length; i < len; i++) {
                String permission = permissions[i];
                // Only the first denied permission is acted on; the loop breaks right after, and
                // later results are not looked at.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    hasAllGranted = false;
                    // When a rationale can still be shown, the denial is reported at once.
                    // Otherwise a dialog offers the app settings, and the denial is reported only
                    // after its button is tapped, once settings have been opened.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        onPermissionDenied(requestCode, permission);
                    } else {
                        //给出引导界面
                        OnlyMessageFragment onlyMsgFragment = OnlyMessageFragment.newInstance("",
                                getPermissionWarning(), "去设置", new OnlyMessageFragment.IOnlyMessageCallback() {
                                    @Override
                                    public void callback(String flag, String data) {
                                        DeviceInfoUtil.openAppSettings(BaseActivity.this);
                                        onPermissionDenied(requestCode, permission);
                                    }
                                });
                        onlyMsgFragment.show(getSupportFragmentManager(), OnlyMessageFragment.class.getSimpleName());
                    }
                    break;
                }
            }

            // The granted hook fires only when no result was PERMISSION_DENIED, so it never runs
            // together with a denial for the same request.
            if (hasAllGranted) {
                onPermissionGranted(requestCode);
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        onPermissionDenied(requestCode, "");
    }

    protected String getPermissionWarning() {
        return getString(R.string.epayverify_permission_open_warming);
    }

    /**
     * 请求所有的权限
     */
    @Keep
    protected void requestSDKPermission(final int requestCode, String... permissions) {
        // When every permission is already held, the granted hook runs synchronously and no system
        // dialog appears. Otherwise the answer arrives in onRequestPermissionsResult with this
        // same requestCode.
        if (PermissionUtil.hasPermissions(this, permissions)) {
            onPermissionGranted(requestCode);
            return;
        }
        PermissionUtil.request(this, permissions, requestCode);
    }

    public boolean showDialog(DialogFragment fragment) {
        // Returns false without showing anything when there is no fragment manager, no fragment,
        // or this activity or its manager is destroyed.
        if (getSupportFragmentManager() == null || isDestroyed() || fragment == null || getSupportFragmentManager().isDestroyed())
            return false;
        fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
        return true;
    }

    /**
     * Subclasses return false to use the SDK's default view state instead of state 0.
     */
    protected boolean isPermissionRequired() {
        return true;
    }
}
