/*
 * Shows a loading dialog with an optional line of text, and it can be cancelled unless told
 * otherwise. The text can be set before or after the view exists: setInfo stores it and, once the
 * view is bound, updates the text and hides it when empty. In onCreateView the stored cancelable
 * flag is applied to the fragment and, when a Dialog exists, to outside-touch dismissal, and on
 * KitKat and later the translucent status bar flag is cleared. Lifecycle overrides report to
 * AutoTracker.
 */
package com.obravex.alilang.login.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obravex.alilang.login.R;
import com.quanoto.modules.track.auto.AutoTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoadingDialogFragment extends DialogFragment {
    private CharSequence mInfoText;
    private TextView mTextView;
    /**
     * Starts as true, so the dialog stays cancelable unless setCancelable(false) is called before
     * the view is created.
     */
    private boolean mCancelable = true;

    static {
        ReportUtil.addClassCallTime(-373796000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Alilang_Dialog);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_obravex_loading_dialog, container, false);
        mTextView = (TextView) view.findViewById(R.id.tv_info);
        // With no info text the line is hidden, leaving only the rest of the loading layout.
        if (TextUtils.isEmpty(mInfoText)) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText(mInfoText);
        }

        // The flag is applied here because setCancelable below only stores it and calls the base
        // method.
        super.setCancelable(mCancelable);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(mCancelable);
            Window window = dialog.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        return view;
    }

    /**
     * Returns this for chaining; before the view is inflated the text is only stored and shown
     * later by onCreateView.
     */
    public LoadingDialogFragment setInfo(CharSequence info) {
        this.mInfoText = info;
        if (mTextView != null) {
            mTextView.setText(mInfoText);
            // Visibility follows the text, so an empty update hides the line and a later non-empty
            // one shows it again.
            mTextView.setVisibility(TextUtils.isEmpty(mInfoText) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.mCancelable = cancelable;
    }

    /**
     * Each lifecycle hook below calls the super method and then reports the event to AutoTracker.
     */
    @Override
    @AutoDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AutoTracker.trackHiddenChanged(this, hidden);
    }

    @Override
    @AutoDataInstrumented
    public void onResume() {
        super.onResume();
        AutoTracker.trackResume(this);
    }

    @Override
    @AutoDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AutoTracker.trackViewCreated(this, view);
    }

    @Override
    @AutoDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AutoTracker.trackUserVisibleHint(this, isVisibleToUser);
    }
}
