/*
 * Base activity that applies the configured theme and status bar colour, forwards
 * attachBaseContext to an optional hook, and offers keyboard and dialog helpers. LoginConfig is
 * read for both the theme and the hook, so it must be set up before any subclass is created. The
 * status bar colour is resolved from the current theme inside setContentView, which is why the
 * theme is set first in onCreate. Dialogs are added through commitAllowingStateLoss so the helpers
 * can still run after the activity state has been saved.
 */
package com.obravex.alilang.login.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obravex.alilang.login.ActivityHookListener;
import com.obravex.alilang.login.LoginConfig;
import com.obravex.alilang.login.ResourceIds;
import com.obravex.alilang.login.log.LogHelper;
import com.obravex.patternlock.utils.StatusBarUtil;
import com.obravex.alilang.login.widget.AlertDialogFragment;
import com.obravex.alilang.login.widget.LoadingDialogFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseActivity extends FragmentActivity implements View.OnFocusChangeListener {

    private static final String LOG_TAG;

    /**
     * Single loading dialog instance, created on first show and reused afterwards.
     */
    private LoadingDialogFragment mLoadingDialog;

    static {
        ReportUtil.addClassCallTime(253842187);
        ReportUtil.addClassCallTime(632431720);
        LOG_TAG = LogHelper.makeLogTag(BaseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int theme = LoginConfig.getInstance().mTheme;
        // A theme id of 0 or less keeps whatever theme the activity already has.
        if (theme > 0) {
            setTheme(theme);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Resolves the attribute returned by getStatusBarColor against the current theme,
        // following references, and passes the resulting colour to StatusBarUtil; this runs on
        // every setContentView call.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(getStatusBarColor(), typedValue, true);
        StatusBarUtil.setColor(this, typedValue.data);
    }

    /**
     * Returns a theme attribute id, not a colour; subclasses override it to pick another
     * attribute.
     */
    protected int getStatusBarColor() {
        return ResourceIds.StatusBarAttrs.al_status_bar;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ActivityHookListener listener = LoginConfig.getInstance().activityHookListener;
        if (listener != null) {
            listener.onActivityAttachBaseContext(this, newBase);
        }
    }

    protected void hideKeyboard(View v) {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr.isActive()) {
            mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    protected void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Works only for views this activity is registered on as focus listener: losing focus
        // hides the keyboard, gaining it shows it.
        if (!hasFocus) {
            hideKeyboard(v);
        } else {
            showKeyboard(v);
        }
    }

    protected void showAlertDialog(String msg, View.OnClickListener clickListener) {
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.setInfo(msg);
        // With a listener the dialog cannot be dismissed by back or an outside touch, so the user
        // must go through the listener; without one it stays cancelable.
        if (clickListener != null) {
            dialogFragment.setCancelable(false);
            dialogFragment.setOnClickListener(clickListener);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialogFragment, "Error_Alert_Dialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void showLoadingDialog() {
        showLoadingDialog(null);
    }

    protected void showLoadingDialog(String info) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogFragment();
        }
        mLoadingDialog.setInfo(info);
        // A null fragment manager means the dialog is not attached, so it is added only once; a
        // second call while it is showing just updates the info text.
        if (mLoadingDialog.getFragmentManager() == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(mLoadingDialog, "Error_Alert_Dialog");
            ft.commitAllowingStateLoss();
        }
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            // Does nothing if no loading dialog was ever created.
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

}
