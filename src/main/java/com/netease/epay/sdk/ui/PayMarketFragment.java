/*
 * Shows the order's market offers in an alert that cannot be cancelled; its only button ends the
 * payment flow.
 */
package com.netease.epay.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.core.SdkData;
import com.netease.epay.sdk.util.PayFlowUtils;

/** The order's market offers after the payment, one a line; "完成" ends the business. */
public class PayMarketFragment extends SdkFragment {

    public static PayMarketFragment newInstance() {
        PayMarketFragment fragment = new PayMarketFragment();
        // Not cancelable, so back presses and outside touches leave it open, and "完成" is the only
        // way out.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no order or no offer list the message is empty; otherwise the entries are joined
        // one per line, so ["A","B"] becomes "A\nB".
        String offers = SdkData.orderInfo == null || SdkData.orderInfo.marketList == null ? ""
                : TextUtils.join("\n", SdkData.orderInfo.marketList);
        return new AlertDialog.Builder(getActivity()).setMessage(offers)
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PayFlowUtils.finishPaying(getActivity());
                    }
                }).create();
    }
}
