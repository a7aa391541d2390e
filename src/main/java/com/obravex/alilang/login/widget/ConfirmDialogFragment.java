/*
 * Shows a two-button confirm dialog from the shared layout, where the left (negative) and right
 * (positive) buttons each dismiss the dialog and then call their own listener. When the dialog is
 * cancelled instead, a separate cancel listener is called with a null view. Unlike the alert
 * dialog, these setters only store values, so they take effect only if called before onCreateView
 * builds the views. setCancelable stores the flag, and onCreateView applies it to the Dialog.
 * Lifecycle overrides forward events to AutoTracker.
 */
package com.obravex.alilang.login.widget;

import android.app.Dialog;
import android.content.DialogInterface;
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

public class ConfirmDialogFragment extends DialogFragment {
    private CharSequence mInfoText;
    private TextView mMessageView;
    private CharSequence mTitleText;
    private TextView mTitleView;

    private Button mPositiveButton;
    private Button mNegativeButton;
    private CharSequence mLeftBtnText;
    private CharSequence mRightBtnText;

    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;
    private View.OnClickListener mOnCancelListener;
    private boolean mCancelable;

    static {
        ReportUtil.addClassCallTime(344875492);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default frame so the layout and the Alilang_Dialog theme define
        // the look.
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

        if (TextUtils.isEmpty(mInfoText)) {
            mMessageView.setVisibility(View.GONE);
        } else {
            mMessageView.setText(mInfoText);
        }

        mNegativeButton.setVisibility(View.VISIBLE);
        // A null left text falls back to the cancel string and a null right text to the confirm
        // string; empty strings are shown as given.
        mNegativeButton.setText(mLeftBtnText == null ? getString(R.string.alilang_cancel) : mLeftBtnText);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                AutoTracker.trackClick(v);
                // Dismissed before the listener runs, allowing state loss so the click still
                // closes the dialog after the host state is saved.
                dismissAllowingStateLoss();
                if (mLeftClickListener != null) {
                    mLeftClickListener.onClick(v);
                }
            }
        });

        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(mRightBtnText == null ? getString(R.string.alilang_confirm) : mRightBtnText);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                AutoTracker.trackClick(v);
                dismissAllowingStateLoss();
                if (mRightClickListener != null) {
                    mRightClickListener.onClick(v);
                }
            }
        });
        // Elevation exists only from Lollipop on, hence the version check.
        if (isLollipop()) {
            mPositiveButton.setElevation(0);
        }


        // The stored flag is applied here because setCancelable in this class does not touch the
        // Dialog itself.
        super.setCancelable(mCancelable);
        setDialogCanceable(mCancelable);

        return view;
    }

    private static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Does nothing while no Dialog exists; otherwise it ties outside-touch dismissal to the flag
     * and, from KitKat on, clears the translucent status bar flag.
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
     * Each setter only stores its value and returns this; a change made after the view is created
     * does not reach the shown dialog.
     */
    public ConfirmDialogFragment setTitle(CharSequence mTitle){
        mTitleText=mTitle;

        return this;
    }

    public ConfirmDialogFragment setMessage(CharSequence infoText) {
        this.mInfoText = infoText;
        return this;
    }

    public ConfirmDialogFragment setLeftBtnText(CharSequence btnMsg) {
        mLeftBtnText = btnMsg;
        return this;
    }

    public ConfirmDialogFragment setRightBtnText(CharSequence btnMsg) {
        mRightBtnText = btnMsg;
        return this;
    }

    public ConfirmDialogFragment setLeftClickListener(View.OnClickListener onLeftClickListener) {
        this.mLeftClickListener = onLeftClickListener;
        return this;
    }

    public ConfirmDialogFragment setRightClickListener(View.OnClickListener rightListener) {
        this.mRightClickListener = rightListener;
        return this;
    }

    /**
     * Although it has the click-listener type, this listener runs from onCancel with a null View,
     * so its implementation must not use the view argument.
     */
    public ConfirmDialogFragment setOnCancelListener(View.OnClickListener onCancelListener) {
        this.mOnCancelListener = onCancelListener;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mOnCancelListener != null) {
            mOnCancelListener.onClick(null);
        }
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
