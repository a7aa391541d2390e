/*
 * Handles the server reply to a name auth submit. On success it reports a dot, closes the auth
 * dialog, shows the pay container and submits the order; on failure it picks a dialog by error
 * code.
 */
package com.quanoto.spring.ui.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.certification.NameAuthApi;

import java.util.HashMap;
import java.util.Map;

final class NameAuthResultCallback implements ResponseCallbacks.ResultCallback {

    final PayPopWindowActivity activity;
    final int level;
    final NameAuthApi api;

    NameAuthResultCallback(PayPopWindowActivity activity, int level, NameAuthApi api) {
        this.activity = activity;
        this.level = level;
        this.api = api;
    }

    @Override
    public final void onFailure(int code, final String message) {
        activity.authDialog.hideLoading();
        // Without a network, or on code -90006, only a toast is shown, with no dialog and no error
        // dot.
        if (!NetworkUtils.isNetworkAvailable() || code == -90006) {
            String message2 = activity.getString(R.string.no_network_label);
            ToastUtils.show(activity, message2);
            return;
        }
        // The dialog is built only while the activity is alive, so no window is shown on a
        // finished activity.
        if (ActivityUtils.isActivityAlive(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            DialogInterface.OnClickListener cancelListener;
            switch (code) {
                // For -997, -993 and -992, the user can resubmit with forceSubmitPhoto set or go
                // back to edit.
                case -997:
                case -993:
                case -992:
                    // Resubmitting calls submitNameAuth again, which brings another reply into a
                    // callback like this one.
                    builder.setPositiveButton("继续提交", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            api.setForceSubmitPhoto(true);
                            activity.submitNameAuth(api);
                        }
                    });
                    cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    };
                    builder.setNegativeButton("返回修改", cancelListener);
                    break;
                // For -986, -985 and -980, only the verify text for this level is added, and the
                // dialog gets no buttons of its own here.
                case -986:
                case -985:
                case -980:
                    activity.appendVerifyMessage(builder, level);
                    break;
                // Any other code offers "identify after pay", which dismisses the dialog and
                // reports a dot for that choice.
                default:
                    builder.setPositiveButton(activity.getString(R.string.identify_after_pay), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            activity.dismissDialog(dialog);
                            activity.reportIdentifyDot(null, level, "先去付款");
                        }
                    });
                    break;
            }
            // Every failure that reaches a dialog first reports an error dot that carries the
            // server message.
            Map<String, String> attrs = new HashMap();
            attrs.put("错误类型", message);
            activity.reportIdentifyDot(attrs, level, "错误");
            // The dialog cannot be cancelled, so the user must pick one of its buttons.
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    @Override
    public final void onSuccess(Object object) {
        activity.reportIdentifyDot(null, level, "认证通过");
        activity.authDialog.hideLoading();
        activity.authDialog.dismiss();
        activity.llPayContainer.setVisibility(View.VISIBLE);
        ToastUtils.show("实名信息提交成功");
        activity.submitOrder();
    }
}
