/*
 * Dialog that shows a failed payment's amount, bank, card tail and time from its arguments. The
 * finish button, the close icon and cancelling all go through exit. exit reports code "024072"
 * with the arguments' msg to the pay controller, then dismisses the dialog. getInstance uses the
 * caller's bundle directly as arguments, keyed by the KEY_ constants.
 */
package com.netease.epay.sdk.klvc.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;

public class PayFailFragment extends SdkFragment implements View.OnClickListener {
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_BANK = "bank";
    public static final String KEY_CARDNO = "cardNo";
    public static final String KEY_TIME = "time";
    public static final String KEY_MSG = "msg";

    public static PayFailFragment getInstance(Bundle extra) {
        PayFailFragment fragment = new PayFailFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.epaysdk_DialogTranslucent);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.klpsdk_frag_pay_fail, null);
        // Without arguments the texts keep their layout defaults; a missing key shows as "null"
        // inside the joined strings.
        if (getArguments() != null) {
            ((TextView) root.findViewById(R.id.tv_pay_discount)).setText("¥" + getArguments().getString(KEY_AMOUNT));
            ((TextView) root.findViewById(R.id.tv_bank)).setText(getArguments().getString(KEY_BANK) + " 尾号" + getArguments().getString(KEY_CARDNO));
            ((TextView) root.findViewById(R.id.tv_time)).setText(getArguments().getString(KEY_TIME));
        }
        root.findViewById(R.id.tv_finish).setOnClickListener(this);
        root.findViewById(R.id.iv_frag_close_c).setOnClickListener(this);
        return root;
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Both views end the flow the same way.
        if (v.getId() == R.id.tv_finish || v.getId() == R.id.iv_frag_close_c) {
            exit();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        exit();
    }

    private void exit() {
        KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
        if (controller != null) {
            // msg stays empty only when there are no arguments; a bundle without KEY_MSG yields
            // null.
            String msg = "";
            if (getArguments() != null) {
                msg = getArguments().getString(KEY_MSG);
            }
            // The event carries the host activity, so a controller with a callback finishes it
            // before returning the result.
            controller.deal(new BaseEvent("024072", msg, getActivity()));
        }
        // Runs even when no controller exists; allowing state loss lets the dismissal happen after
        // the host has saved its state.
        dismissAllowingStateLoss();
    }
}
