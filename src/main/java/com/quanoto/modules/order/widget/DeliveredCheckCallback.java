/*
 * Receives the server's answer to the delivered check that ConfirmReceiptListener sends. On error
 * it ends loading, toasts the message and tracks the failure. On success it ends loading, tracks
 * which prompt is shown according to the delivered flag, and closes other dialogs. It then shows
 * an ActionDialog with the model's confirm text. The dialog's positive button hands the model to a
 * DeliveredConfirmAction, and its added confirm button hands it to a Refreshable; each is built
 * with a reference to this callback.
 */
package com.quanoto.modules.order.widget;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.modules.dialog.ActionDialog;
import com.quanoto.modules.dialog.ActionDialogClickListener;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.order.OrderAnalytics;
import com.quanoto.modules.order.model.DeliveredCheckModel;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;

final class DeliveredCheckCallback implements QuanotoRequestEngine.NetCallback2 {
    /**
     * @param errorCode 错误码
     * @param msg error message
     */
    @Override
    public void onError(int errorCode, String msg, Object extObj) {
        // Loading is ended before the toast, so the indicator does not outlive a failed check.
        receiptListener.orderBottomView.dismissLoading();
        ToastUtils.show(msg);
        OrderAnalytics.trackFailure(receiptListener.orderBottomView.getContext(), "orderButtons", "确认收货妥投校验",
                String.valueOf(errorCode), msg, false);
    }

    /**
     * @param data 请求回来的数据
     */
    @Override
    public void onSuccess(Object data) {
        // The data is whatever the request's DeliveredCheckParser produced; any type other than
        // DeliveredCheckModel fails the cast.
        DeliveredCheckModel checkModel = (DeliveredCheckModel) data;
        receiptListener.orderBottomView.dismissLoading();
        // Created up front so it can be attached to the positive button below.
        final DeliveredConfirmAction listener = new DeliveredConfirmAction(this, checkModel);
        // A delivered value of 1 selects the second-confirmation prompt label; any other value
        // selects the not-delivered label.
        TrackUtils.track(receiptListener.orderBottomView.mContext, new ResponseAction().startBuild()
                .buildActionType(checkModel.getDelivered() == 1 ? "确认收货二次确认浮层" : "确认收货未妥投浮层")
                .buildID(receiptListener.orderBottomView.mFrom == OrderBottomView.FROM_ORDER_LIST ?
                        receiptListener.orderBottomView.mGorder.getNextId4mta() : receiptListener.orderBottomView.mDotId)
                .commit());
        DialogUtils.dismissAll();
        Context context = receiptListener.orderBottomView.mContext;
        String confirmText = checkModel.getConfirmText();
        String positiveText = receiptListener.orderBottomView.mContext.getString(R.string.order_button_confirm_receive);
        ActionDialog actionDialog = new ActionDialog(context);
        // An empty or null confirm text leaves the dialog's default message in place.
        if (!TextUtils.isEmpty(confirmText)) {
            actionDialog.messageView.setText(confirmText);
        }
        // The positive button is relabelled and wired only when it exists and the label resource
        // is non-empty; otherwise DeliveredConfirmAction is never attached.
        if (!TextUtils.isEmpty(positiveText) && actionDialog.positiveButton != null) {
            actionDialog.positiveButton.setText(positiveText);
            actionDialog.positiveButton.setOnClickListener(new ActionDialogClickListener(actionDialog, listener));
        }
        // Cancel is added with a null listener, so this code gives it no action of its own.
        actionDialog.addButton(context.getString(com.quanoto.R.string.cancel), null);
        // The confirm button gets a Refreshable holding this callback and the model; show() is
        // chained onto the value addButton returns.
        actionDialog.addButton(receiptListener.orderBottomView.mContext.getString(R.string.dialog_confirm), new Refreshable(this, checkModel))
                .show();
        OrderAnalytics.trackContextClick(receiptListener.orderBottomView.getContext(), "orderButtons", "确认收货妥投校验");
    }

    /**
     * ConfirmResultCallback reaches the OrderBottomView through this field.
     */
    final ConfirmReceiptListener receiptListener;

    DeliveredCheckCallback(ConfirmReceiptListener listener) {
        receiptListener = listener;
    }
}
