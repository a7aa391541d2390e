package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogicUtil;

/**
 * Base of the add-card line's pages: each builds itself in onCreate, with its layout and title
 * (initContentView), the keyboard and the loading indicator. isBackAllowed tells whether the page may be
 * left with back (the title bar's back asks it).
 */
public abstract class BaseSdkActivity extends SdkActivity {

    private static final String LOADING = "epaysdk_loading";

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
    }

    protected void initContentView(int layout, String title) {
        setContentView(layout);
        TextView titleView = (TextView) findViewById(R.id.tv_titlebar_title_c);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void showSoftInput(View view) {
        LogicUtil.showSoftInput(view);
    }

    protected void showLoading(String text) {
        LogicUtil.showLoading(text, LOADING, this);
    }

    protected void dismissLoading() {
        LogicUtil.dismissLoading(LOADING, this);
    }

    protected boolean isBackAllowed() {
        return true;
    }
}
