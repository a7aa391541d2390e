/*
 * A two-button confirmation dialog configured through setters before it is shown. onCreateView
 * reads the stored title, message, button texts and listeners. Empty texts hide their views, and
 * null button texts fall back to default confirm and cancel strings. Each button dismisses the
 * dialog first and then calls its own listener. The cancelable flag stored by setCancelable is
 * applied in onCreateView, which controls back-press and touch-outside cancelling. A cancel is
 * reported separately through onCancel.
 */
package com.obravex.permission.rationale;

import android.app.Activity;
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

import com.obravex.permission.PermissionResources;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConfirmDialogFragment extends DialogFragment {
    private Activity mActivity;
    private CharSequence mTitle;
    private CharSequence mMessage;

    /**
     * Text for the negative button on the left; when null, the default cancel string is used.
     */
    private String mLeftBtnText;
    /**
     * Text for the positive button on the right; when null, the default confirm string is used.
     */
    private String mRightBtnText;

    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;
    /**
     * Called with a null view when the dialog is cancelled, not when a button is clicked.
     */
    private View.OnClickListener mOnCancelListener;
    /**
     * Defaults to false, so unless setCancelable(true) is called first, onCreateView makes the
     * dialog non-cancelable and not closable by touching outside.
     */
    private boolean mCancelable;

    static {
        ReportUtil.addClassCallTime(-1493517618);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // STYLE_NO_FRAME leaves the frame to the inflated layout and the permission dialog theme.
        setStyle(STYLE_NO_FRAME, PermissionResources.PermissionStyles.Permission_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(PermissionResources.PermissionLayouts.view_permission_dialog, container, false);
        TextView title = (TextView) view.findViewById(PermissionResources.PermissionIds.title);
        TextView message = (TextView) view.findViewById(PermissionResources.PermissionIds.message);
        Button btnPositive = (Button) view.findViewById(PermissionResources.PermissionIds.btn_positive);
        Button btnNegative = (Button) view.findViewById(PermissionResources.PermissionIds.btn_negative);

        // TextUtils.isEmpty treats both null and an empty string as missing, so the title view is
        // removed from the layout.
        if (TextUtils.isEmpty(mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(mTitle);
        }

        if (TextUtils.isEmpty(mMessage)) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(mMessage);
        }

        btnPositive.setVisibility(View.VISIBLE);
        // Only null falls back to the default; an empty string is kept and gives a blank button.
        btnPositive.setText(mRightBtnText == null ? getString(PermissionResources.PermissionStrings.permission_confirm) : mRightBtnText);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Dismissing comes before the listener call, so a listener that opens another
                // dialog does not stack it under this one. The state-loss variant tolerates clicks
                // after the state has been saved.
                ConfirmDialogFragment.this.dismissAllowingStateLoss();
                if (mRightClickListener != null) {
                    mRightClickListener.onClick(v);
                }
            }
        });
        // setElevation exists only from API 21, so older devices skip flattening the button.
        if (isLollipop()) {
            btnPositive.setElevation(0);
        }

        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setText(mLeftBtnText == null ? getString(PermissionResources.PermissionStrings.permission_cancel) : mLeftBtnText);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                ConfirmDialogFragment.this.dismissAllowingStateLoss();
                if (mLeftClickListener != null) {
                    mLeftClickListener.onClick(v);
                }
            }
        });
        if (isLollipop()) {
            btnNegative.setElevation(0);
        }
        // The base setter is called directly so the stored flag is reapplied to the dialog now
        // that it exists.
        super.setCancelable(mCancelable);
        setDialogCanceable(mCancelable);
        return view;
    }

    private static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setMessage(CharSequence message) {
        this.mMessage = message;
    }

    public void setLeftBtnText(String text) {
        mLeftBtnText = text;
    }

    public void setRightBtnText(String text) {
        mRightBtnText = text;
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        this.mLeftClickListener = listener;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        this.mRightClickListener = listener;
    }

    public void setOnCancelListener(View.OnClickListener cancelListener) {
        mOnCancelListener = cancelListener;
    }

    /**
     * Dialog cancels, such as back or touch-outside when cancelable, reach here; button clicks
     * dismiss instead and never arrive here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mOnCancelListener != null) {
            mOnCancelListener.onClick(null);
        }
    }

    /**
     * The flag is stored so onCreateView can reapply it and also use it for touch-outside
     * behavior.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.mCancelable = cancelable;
    }

    /**
     * getDialog is null before the dialog exists or when the fragment is not shown as a dialog,
     * and in that case nothing is changed. On KitKat and later the translucent status flag is
     * cleared from the window.
     */
    private void setDialogCanceable(boolean canceable) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceable);
            Window window = dialog.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    @AutoDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickTracker.trackHiddenChanged(this, hidden);
    }

    @Override
    @AutoDataInstrumented
    public void onResume() {
        super.onResume();
        ClickTracker.trackResume(this);
    }

    @Override
    @AutoDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickTracker.trackViewCreated(this, view);
    }

    @Override
    @AutoDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.trackUserVisibleHint(this, isVisibleToUser);
    }
}
