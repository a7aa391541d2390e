/*
 * Shows toasts, two-button alerts, pop dialogs and one progress dialog on behalf of a single
 * Activity. Every public method does its UI work inside activity.runOnUiThread and skips it when
 * the Activity is finishing, so callers may invoke them from any thread. The progressDialog field
 * is the state they share: showProgressDialog stores the dialog it creates and
 * dismissProgressDialog dismisses and clears it. alert, alertPop and showProgressDialog first call
 * dismissProgressDialog, whose runnable runs before their own because both go through the same UI
 * thread in call order. Failures while showing are logged with AliUserLog rather than thrown to
 * the caller.
 */
package com.alipay.user.mobile.base.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.ui.widget.APGenericProgressDialog;
import com.alipay.user.mobile.ui.widget.APNoticePopDialog;
import com.alipay.user.mobile.ui.widget.APNormalPopDialog;
import com.alipay.user.mobile.ui.widget.toast.SimpleToast;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DialogHelper {

    /**
     * The single progress dialog this helper tracks, or null when none is tracked; it is only
     * assigned and cleared inside UI-thread runnables.
     */
    public AlertDialog progressDialog;
    public final Activity activity;

    static {
        ReportUtil.addClassCallTime(-1392457895);
    }

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty text shows nothing, and an exception from building or showing the toast is
     * logged and swallowed.
     */
    public void toast(final String text, final int period) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    if (!TextUtils.isEmpty(text)) {
                        try {
                            SimpleToast.makeToast(activity, 0, text, period).show();
                        } catch (Exception e) {
                            AliUserLog.w("DialogHelper", "DialogHelper.toast(): exception=" + e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same as the full alert overload with cancelOutside set to false, so taps outside the dialog
     * do not close it.
     */
    public void alert(String title, String message, String okBtnTxt,
                      DialogInterface.OnClickListener onOkBtnClickListener, String cancelBtTxt,
                      DialogInterface.OnClickListener onCancelBtnClickListener) {
        alert(title, message, okBtnTxt, onOkBtnClickListener, cancelBtTxt, onCancelBtnClickListener, false);
    }

    public void alert(final String title, final String message, final String okBtnTxt,
                       final DialogInterface.OnClickListener onOkBtnClickListener, final String cancelBtTxt,
                       final DialogInterface.OnClickListener onCancelBtnClickListener, final Boolean cancelOutside) {
        // Clearing the progress dialog first keeps a spinner from staying on screen over or under
        // the alert.
        dismissProgressDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    final APNoticePopDialog popDialog = new APNoticePopDialog(activity, title, message, okBtnTxt, cancelBtTxt);
                    // A button whose listener is null gets no handler from this method.
                    if (onOkBtnClickListener != null) {
                        popDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick() {
                                // The dialog is closed only while it is showing and the Activity
                                // is alive, but the caller's listener always runs afterwards with
                                // which set to 0 for the positive button and 1 for the negative
                                // one.
                                if (popDialog != null && popDialog.isShowing()) {
                                    if (!activity.isFinishing()) {
                                        popDialog.dismiss();
                                    }
                                }
                                onOkBtnClickListener.onClick(popDialog, 0);
                            }
                        });
                    }
                    if (onCancelBtnClickListener != null) {
                        popDialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                            @Override
                            public void onClick() {
                                if (popDialog != null && popDialog.isShowing()) {
                                    if (!activity.isFinishing()) {
                                        popDialog.dismiss();
                                    }
                                }
                                onCancelBtnClickListener.onClick(popDialog, 1);
                            }
                        });
                    }
                    // setCancelable(false) means the back key does not dismiss the alert, so it
                    // closes only through a button or, when cancelOutside is true, an outside tap.
                    try {
                        popDialog.show();
                        popDialog.setCanceledOnTouchOutside(cancelOutside);
                        popDialog.setCancelable(false);
                    } catch (Exception e) {
                        AliUserLog.w("DialogHelper", "DialogHelper.alert(): exception=" + e);
                    }
                }
            }
        });
    }

    public void alertPop(String titleText, String descText, String msgText,
                         final String ensureBtnText, final APNormalPopDialog.OnClickPositiveListener onEnsureBtnClickListener,
                         final String spareBtnText, final APNormalPopDialog.OnClickNegativeListener onSpareBtnClickListener) {
        alertPop(titleText, descText, msgText, ensureBtnText, onEnsureBtnClickListener, spareBtnText, onSpareBtnClickListener, false);
    }

    /**
     * Unlike alert, the caller's listeners are handed straight to the dialog, so this method does
     * not dismiss it on a click.
     */
    public void alertPop(final String titleText, final String descText, final String msgText,
                         final String ensureBtnText, final APNormalPopDialog.OnClickPositiveListener onEnsureBtnClickListener,
                         final String spareBtnText, final APNormalPopDialog.OnClickNegativeListener onSpareBtnClickListener,
                         final Boolean cancelOutside) {
        dismissProgressDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    APNormalPopDialog apNormalPopDialog = new APNormalPopDialog(activity, titleText, descText, msgText);
                    // Empty or null button text keeps the label the dialog already has.
                    if (!TextUtils.isEmpty(ensureBtnText)) {
                        apNormalPopDialog.getEnsureBtn().setText(ensureBtnText);
                    }
                    if (onEnsureBtnClickListener != null) {
                        apNormalPopDialog.setPositiveListener(onEnsureBtnClickListener);
                    }
                    if (!TextUtils.isEmpty(spareBtnText)) {
                        apNormalPopDialog.getCancelBtn().setText(spareBtnText);
                    }
                    if (onSpareBtnClickListener != null) {
                        apNormalPopDialog.setNegativeListener(onSpareBtnClickListener);
                    }

                    // Here the cancel flags are set before show, and any exception from these
                    // three calls is logged instead of reaching the caller.
                    try {
                        apNormalPopDialog.setCanceledOnTouchOutside(cancelOutside);
                        apNormalPopDialog.setCancelable(false);
                        apNormalPopDialog.show();
                    } catch (Exception e) {
                        AliUserLog.w("DialogHelper", "APNormalPopDialog.alert(): exception="
                                + e);
                    }
                }
            }
        });
    }

    /**
     * Defaults to a dialog that cannot be cancelled, has no cancel listener and shows its progress
     * bar.
     */
    public void showProgressDialog(String message) {
        showProgressDialog(message, false, null, true);
    }

    /**
     * This overload makes the dialog cancellable with no cancel listener and lets the caller
     * choose whether the bar is visible.
     */
    public void showProgressDialog(boolean withProgressBar, String message) {
        showProgressDialog(message, true, null, withProgressBar);
    }

    public void showProgressDialog(final String message, final boolean cancelable,
                                   final DialogInterface.OnCancelListener cancelListener, final boolean withProgressBar) {
        // The earlier dialog is dismissed before a new one replaces the field, so at most one
        // progress dialog is tracked at a time.
        dismissProgressDialog();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    // The field is overwritten here, so later dismiss calls act on this newest
                    // dialog.
                    progressDialog = new APGenericProgressDialog(activity);
                    progressDialog.setMessage(message);
                    if (withProgressBar) {
                        ((APGenericProgressDialog) progressDialog).setProgressVisiable(true);
                    } else {
                        ((APGenericProgressDialog) progressDialog).setProgressVisiable(false);
                    }
                    progressDialog.setCancelable(cancelable);
                    progressDialog.setOnCancelListener(cancelListener);
                    // Outside taps never cancel the dialog; when cancelable is true only the back
                    // key can, which then calls cancelListener.
                    progressDialog.setCanceledOnTouchOutside(false);
                    try {
                        progressDialog.show();
                    } catch (Exception e) {
                        AliUserLog.e("DialogHelper", e);
                        // Clearing the field after a failed show leaves dismissProgressDialog with
                        // nothing to act on.
                        progressDialog = null;
                    }
                }
            }
        });
    }

    public void dismissProgressDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing happens if no dialog is tracked, it is already hidden or the Activity is
                // finishing; in those cases the field keeps its old value.
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (activity != null && !activity.isFinishing()) {
                        try {
                            progressDialog.dismiss();
                        } catch (Throwable e) {
                            AliUserLog.w("DialogHelper", "DialogHelper.dismissProgressDialog(): Throwable=" + e);
                        } finally {
                            // The reference is cleared even when dismiss throws, so a failed
                            // dismiss is not retried on a stale dialog.
                            progressDialog = null;
                        }
                    }
                }

            }
        });
    }

}
