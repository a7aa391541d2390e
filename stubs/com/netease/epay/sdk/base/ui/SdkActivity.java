// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.epay.sdk.base.util.FrameworkActivityManager;

/**
 * Base of the SDK's screens: kept on the SDK's activity stack (FrameworkActivityManager) while it
 * lives, so that the SDK can close its screens when a business ends.
 */
public abstract class SdkActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameworkActivityManager.getInstance().push(this);
        onCreateSdkActivity(savedInstanceState);
    }

    protected abstract void onCreateSdkActivity(Bundle savedInstanceState);

    /** Whether the screen draws under a transparent status bar. */
    protected boolean isTransparentStatusBar() {
        return false;
    }

    /** The title bar's back button. */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        FrameworkActivityManager.getInstance().remove(this);
        super.onDestroy();
    }
}
