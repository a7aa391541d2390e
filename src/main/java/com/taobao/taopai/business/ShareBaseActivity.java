/*
 * Base activity with three additions: a loading overlay, toolbar setup whose navigation button
 * finishes the activity, and a theme taken from the launching Intent. showProgress creates the
 * LoadingView on first use and reuses it afterwards. dismissProgress hides it and swallows any
 * Throwable. Back dismisses it after the superclass handles the press. The theme from
 * DrabelorParams is applied only when the instance is not also a BaseActivity.
 */
package com.taobao.taopai.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.view.share.LoadingView;

import java.util.Map;

public class ShareBaseActivity extends BaseControllerActivity {
    private LoadingView mLoadingView;

    protected boolean supported;

    public JsFinishedCallback jsCallback;

    public void dismissProgress() {
        if(mLoadingView!=null){
            // Any Throwable thrown by dismiss is caught and ignored, so calling this never throws.
            try {
                mLoadingView.dismiss();
            } catch (Throwable e) {
            }
        }
    }

    @Deprecated
    public void showProgress() {
        showProgress(R.string.ao9);
    }

    @Deprecated
    public void showProgress(int messageId) {
        // Does nothing once the activity is finishing or destroyed, so no overlay is shown on a
        // closing window.
        if (isDestroyed() || isFinishing())
            return;
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(this);
        }
        mLoadingView.show();
        String msg = getString(messageId);
        // A message resolving to an empty string leaves the overlay's progress text as it was.
        if (!TextUtils.isEmpty(msg)) {
            mLoadingView.updateProgressText(msg);
        }
    }

    /**
     * titleId is not read in this overload. The action bar title is hidden and the navigation
     * button finishes the activity.
     */
    public Toolbar initToolbar(int toolbarId, int titleId) {
        final Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return toolbar;
    }


    public Toolbar initToolbar(int toolbarId, int titleId,String title) {
        final Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        // titleId must resolve to a TextView in the current layout, or the cast or setText fails.
        TextView textView = (TextView)findViewById(titleId);
        textView.setText(title);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            int theme = DrabelorParams.getTheme(intent);
            // Runs after super.onCreate; BaseActivity instances skip setTheme here.
            if(!(this instanceof BaseActivity)){
                setTheme(theme);
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which may already have finished the activity, so the
        // overlay is dismissed in either case.
        dismissProgress();
    }

    public interface JsFinishedCallback{
        public void jsBack();
        public void jsFinished(Map<String, String> locals);
    }
}
