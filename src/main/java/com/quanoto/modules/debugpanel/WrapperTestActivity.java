/*
 * Hosts a DebugPanelLifecycle page in a plain activity. onCreate attaches a new
 * QuanotoImageTestPage, which sets the content view, and onDestroy forwards to the page after the
 * activity's own teardown.
 */
package com.quanoto.modules.debugpanel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.modules.brick.component.BaseActivity;

public class WrapperTestActivity extends BaseActivity {

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, WrapperTestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Assigned in onCreate and used again in onDestroy.
     */
    DebugPanelLifecycle mPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPage = new QuanotoImageTestPage();
        mPage.onPanelAttached(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPage.onDestroy();
    }

}
