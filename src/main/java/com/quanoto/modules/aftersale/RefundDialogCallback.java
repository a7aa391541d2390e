/*
 * A request callback tied to one AfterSaleActivity. Both outcomes first stop the activity's
 * loading indicator. A failure shows the message as a toast. A success reads "title" and "content"
 * from the JSON result into a non-cancelable dialog, whose button NavigateOnClickListener handles.
 */
package com.quanoto.modules.aftersale;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;

final class RefundDialogCallback implements RequestCallbacks.RequestCallback2, CallbackHolder.Callback2 {
    final AfterSaleActivity activity;

    RefundDialogCallback(AfterSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFail(int errCode, String msg) {
        this.activity.endLoading();
        ToastUtils.show(msg);
    }

    @Override
    public final void onSuccess(Object o) {
        JSONObject jo = (JSONObject) o;
        this.activity.endLoading();
        // A null result shows nothing. Any exception thrown while building or showing the dialog
        // is swallowed, so again nothing is shown.
        if (jo != null) {
            try {
                DialogUtils.getInstance();
                Dialog dialog = DialogUtils.createTitledDialog(this.activity, jo.getString("title"), (CharSequence) jo.getString("content"), (DialogCallbacks.DialogClickListener) new NavigateOnClickListener(this));
                dialog.show();
                // Making the dialog non-cancelable leaves the button, and so the navigation in
                // NavigateOnClickListener, as the only way to close it.
                dialog.setCancelable(false);
            } catch (Exception e) {
            }
        }
    }
}
