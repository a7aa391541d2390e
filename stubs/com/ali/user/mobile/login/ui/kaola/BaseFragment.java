// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.ui.kaola;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.alipay.user.mobile.base.helper.ActivityUIHelper;

/**
 * The base of the SDK's login pages: inflates {@link #getLayoutContent()}, hands the root to
 * {@link #initViews(View)}, and shows alerts, toasts and the loading dialog over its activity.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mAttachedActivity;
    protected UIHelper mActivityHelper;

    public abstract int getLayoutContent();

    public void initViews(View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mAttachedActivity = (Activity) context;
            mActivityHelper = new UIHelper(mAttachedActivity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutContent(), container, false);
        initViews(view);
        return view;
    }

    /** True while the page's activity is there and not finishing. */
    public boolean isActivityAvaiable() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && isAdded();
    }

    public void alert(String title, String message, String ok, DialogInterface.OnClickListener okListener,
                      String cancel, DialogInterface.OnClickListener cancelListener) {
        if (mActivityHelper != null) {
            mActivityHelper.alert(title, message, ok, okListener, cancel, cancelListener);
        }
    }

    public void alertList(String[] items, DialogInterface.OnClickListener listener, boolean isShowRecent) {
        if (isActivityAvaiable()) {
            new AlertDialog.Builder(getActivity()).setItems(items, listener).show();
        }
    }

    public void toast(String message, int duration) {
        if (mActivityHelper != null) {
            mActivityHelper.toast(message, duration);
        }
    }

    public void showLoading() {
        if (mActivityHelper != null) {
            mActivityHelper.showProgress("");
        }
    }

    public void dismissLoading() {
        if (mActivityHelper != null) {
            mActivityHelper.dismissProgress();
        }
    }

    /** An alert closes itself on its buttons; nothing is kept open here. */
    public void dismissAlertDialog() {
    }

    @Override
    public void onDetach() {
        dismissLoading();
        super.onDetach();
    }

    /** The SDK's page helper: its dialogs and toasts, and the keyboard. */
    public static class UIHelper extends ActivityUIHelper {
        private final Activity activity;

        public UIHelper(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        public void hideInputMethod() {
            View focus = activity.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (focus != null && imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
