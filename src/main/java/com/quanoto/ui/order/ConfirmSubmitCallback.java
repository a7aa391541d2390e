/*
 * Handles the server's reply to an order submission made from OrderConfirmActivity. On error it
 * re-binds the activity's listeners and picks a dialog from the error code. On success it reads
 * "gorderId", opens the pay gate with it, removes the cart goods and closes the confirm screen.
 */
package com.quanoto.ui.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.modules.pay.activity.PayGateActivity;
import com.quanoto.modules.pay.model.PayInfo;

import org.json.JSONObject;

class ConfirmSubmitCallback implements ApiClient.ApiCallback {

    final OrderConfirmActivity activity;

    ConfirmSubmitCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String message) {
        Log.e("OrderConfirmActivity", "error,code=" + errorCode + ",msg="
                + message);
        // ConfirmSubmitClickListener unbinds the listeners before it submits, so they are restored
        // here before any dialog appears.
        activity.bindListeners();
        // Negative codes on a connected device are server rejections: -201 opens the pay dialog,
        // -205 opens a dialog that cannot be cancelled and whose button resubmits through
        // ForceSubmitDialogListener, and any other negative code opens the submit-fail dialog. A
        // code of zero or above, or any code while offline, opens the no-network dialog.
        if (errorCode < 0 && NetworkUtils.isNetworkConnected(activity
                .getApplicationContext())) {
            if (errorCode == -201) {
                activity.showPayDialog(message);
            } else if (errorCode == -205) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        activity);
                alertDialog.setMessage(message);
                alertDialog.setPositiveButton(activity.getString(R.string.identify_after_pay),
                        new ForceSubmitDialogListener(this));
                alertDialog.setCancelable(false);
                alertDialog.create().show();
            } else {
                activity.showSubmitFailDialog(errorCode, message, false);
            }
        } else {
            activity.showNoNetworkDialog();
        }
        // This event is tracked on every error, whatever the code.
        TrackUtils.trackEvent("确认订单", "提交订单无效次数", "商品下架或者缺货、限购");
    }

    @Override
    public void onSuccess(JSONObject data) {
        try {
            // getString throws when "gorderId" is missing, and the catch below then only logs, so
            // the confirm screen stays open.
            String gOrderId = data.getString("gorderId");
            // The pay gate in the build (modules.pay) takes the order as a PayInfo.
            PayInfo payInfo = new PayInfo();
            payInfo.setgOrderId(gOrderId);
            PayGateActivity.launchActivity(activity, payInfo);
            // Cart goods are removed only after the pay gate has been started, and finish comes
            // last.
            activity.removeCartGoods();
            activity.finish();
        } catch (Exception e) {
            Log.d("OrderConfirmActivity", "parse data error");
        }
    }

}
