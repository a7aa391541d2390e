/*
 * Gives one Activity a single entry point for toasts, alert dialogs and a progress indicator by
 * building one DialogHelper for that Activity and forwarding each call to it unchanged. Screens
 * call showProgress and dismissProgress around work, and finish clears any progress dialog still
 * on screen before the Activity goes away.
 */
package com.alipay.user.mobile.base.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.alipay.user.mobile.ui.widget.APNormalPopDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActivityUIHelper {
    public static final String TAG = ActivityUIHelper.class.getSimpleName();
    public static final int PERIOD = 3000;
    private final DialogHelper dialogHelper;

    static {
        ReportUtil.addClassCallTime(-1181989324);
    }

    /**
     * All dialogs shown through this helper belong to the given Activity, so one instance is
     * needed per screen.
     */
    public ActivityUIHelper(Activity activity) {
        dialogHelper = new DialogHelper(activity);
    }

    public void toast(String text, int period) {
        dialogHelper.toast(text, period);
    }

    public void alert(String title, String message, String okBtnTxt,
                        DialogInterface.OnClickListener onOkBtnClickListener, String cancelBtTxt,
                        DialogInterface.OnClickListener onCancelBtnClickListener) {
        dialogHelper.alert(title, message, okBtnTxt, onOkBtnClickListener, cancelBtTxt,
            onCancelBtnClickListener);
    }

    public void alertPop(String titleText, String descText, String msgText,
                           String ensureBtnText, APNormalPopDialog.OnClickPositiveListener onEnsureBtnClickListener,
                           String spareBtnText, APNormalPopDialog.OnClickNegativeListener onSpareBtnClickListener) {
        dialogHelper.alertPop(titleText, descText, msgText, ensureBtnText, onEnsureBtnClickListener,
            spareBtnText, onSpareBtnClickListener);
    }

    public void showProgress(String text) {
        dialogHelper.showProgressDialog(text);
    }

    public void dismissProgress() {
        dialogHelper.dismissProgressDialog();
    }

    /**
     * finish : dismiss the progress dialog
     */
    public void finish() {
        // Only the progress dialog is dismissed here; alerts and toasts already shown are left to
        // their own lifecycle.
        dismissProgress();
    }

}
