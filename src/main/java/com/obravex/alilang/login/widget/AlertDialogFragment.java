/*
 * Shows a one-button alert dialog from the shared dialog layout, with an optional title and
 * message and a positive button whose click dismisses the dialog and then calls the stored
 * listener. The chainable setters store values in fields and, once onCreateView has bound the
 * views, also push them into the views, so they may be called before or after the dialog is shown.
 * The cancelable flag is kept in a field and applied both in setCancelable and in onCreateView,
 * since the Dialog may not exist yet when setCancelable runs. The lifecycle overrides forward
 * events to AutoTracker.
 */
package com.obravex.alilang.login.widget;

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
import android.widget.Button;
import android.widget.TextView;

import com.obravex.alilang.login.R;
import com.quanoto.modules.track.auto.AutoTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlertDialogFragment extends DialogFragment {
    private String mTitleText;
    private TextView mTitleView;
    private TextView mMessageView;
    private Button mPositiveButton;
    private Button mNegativeButton;

    private String mInfoText;
    private String mBtnText;
    private View.OnClickListener mOnClickListener;

    private boolean mCancelable;

    static {
        ReportUtil.addClassCallTime(47752832);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame so the inflated layout and the
        // Alilang_Dialog theme set the look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Alilang_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_obravex_dialog, container, false);
        mTitleView = (TextView) view.findViewById(R.id.title);
        mMessageView = (TextView) view.findViewById(R.id.message);
        mPositiveButton = (Button) view.findViewById(R.id.btn_positive);
        mNegativeButton = (Button) view.findViewById(R.id.btn_negative);

        //title
        if (TextUtils.isEmpty(mTitleText)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(mTitleText);
        }

        // An empty or null message hides the view instead of leaving a blank line.
        if (TextUtils.isEmpty(mInfoText)) {
            mMessageView.setVisibility(View.GONE);
        } else {
            mMessageView.setText(mInfoText);
        }

        // The shared layout has two buttons; this dialog hides the negative one and shows only the
        // positive one.
        mNegativeButton.setVisibility(View.GONE);
        mPositiveButton.setVisibility(View.VISIBLE);
        // A null text falls back to the confirm string resource, while an empty string is used as
        // given.
        mPositiveButton.setText(mBtnText == null ? getString(R.string.alilang_confirm) : mBtnText);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                AutoTracker.trackClick(v);
                // The dialog is dismissed before the listener runs, and state loss is allowed so a
                // click still closes it after the host has saved its state.
                dismissAllowingStateLoss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });

        if (isLollipop()) {
            // Elevation exists only from Lollipop on, hence the version check.
            mPositiveButton.setElevation(0);
        }

        // The stored flag is reapplied here because setCancelable may have run before the Dialog
        // existed.
        super.setCancelable(mCancelable);
        setDialogCanceable(mCancelable);

        return view;
    }

    private static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Stores the message and, if the view is already inflated, updates it too; returns this for
     * chaining.
     */
    public AlertDialogFragment setInfo(String text) {
        mInfoText = text;
        if (mMessageView != null) {
            mMessageView.setText(mInfoText);
        }
        return this;
    }

    public AlertDialogFragment setButtonText(String btnText) {
        mBtnText = btnText;
        if (mPositiveButton != null) {
            mPositiveButton.setText(mBtnText);
        }
        return this;
    }

    public AlertDialogFragment setTitle(String title) {
        this.mTitleText = title;
        if (mTitleView != null) {
            mTitleView.setText(mTitleText);
        }
        return this;
    }

    /**
     * Only stored; it is read at click time, so it can be replaced while the dialog is showing.
     */
    public AlertDialogFragment setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        mCancelable = cancelable;
        setDialogCanceable(cancelable);
    }

    /**
     * Does nothing while no Dialog exists; otherwise it ties outside-touch dismissal to the flag
     * and, from KitKat on, clears the translucent status bar flag on the window.
     */
    private void setDialogCanceable(boolean cancelable) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
            Window window = dialog.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Each lifecycle hook below calls the super method first and then reports the event to
     * AutoTracker.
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
