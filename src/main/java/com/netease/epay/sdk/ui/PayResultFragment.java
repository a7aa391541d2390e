/*
 * Shows a fixed payment-success alert that closes only through "完成", which ends the payment flow
 * through PayFlowUtils.finishPaying.
 */
package com.netease.epay.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.util.PayFlowUtils;

/** The order's result after the server accepted the payment; "完成" ends the business. */
public class PayResultFragment extends SdkFragment {

    public static PayResultFragment newInstance() {
        PayResultFragment fragment = new PayResultFragment();
        // Not cancelable: back presses and outside touches leave it open, so the flow ends only
        // through the button.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("支付成功")
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the flow from the host screen; the alert itself is dismissed by the
                        // button click.
                        PayFlowUtils.finishPaying(getActivity());
                    }
                }).create();
    }
}
