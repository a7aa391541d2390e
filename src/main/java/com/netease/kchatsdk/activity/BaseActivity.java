/*
 * Base for the SDK screens: it wraps onCreate in trace enter and exit calls, reports start and
 * stop to an application state monitor, and owns one progress dialog that subclasses show and hide
 * around network work. The dialog is built during onCreate, so show and hide do nothing before
 * then, and it is dismissed again in onDestroy.
 */
package com.netease.kchatsdk.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

@Instrumented
public class BaseActivity extends FragmentActivity {
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        initLoadingDialog();
        TraceMachine.exitMethod();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // destroyed activity.
        hideLoadingDialog();
        super.onDestroy();
    }

    protected void initLoadingDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key cancels the dialog but a touch outside does not; what a cancel does is
        // chosen on each call to showLoadingDialog.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("\u6b63\u5728\u52a0\u8f7d,\u8bf7\u7a0d\u5019...");
    }

    protected void showLoadingDialog(boolean cancelable) {
        if (mProgressDialog == null) {
            return;
        }

        // With cancelable true a cancel finishes the activity; false clears any earlier listener,
        // so cancelling only closes the dialog.
        mProgressDialog.setOnCancelListener(cancelable ? new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        } : null);
        // show and dismiss can throw once the activity's window is gone; the exception is printed
        // and dropped so a late network callback does not crash the app.
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideLoadingDialog() {
        if (mProgressDialog == null) {
            return;
        }

        try {
            mProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
