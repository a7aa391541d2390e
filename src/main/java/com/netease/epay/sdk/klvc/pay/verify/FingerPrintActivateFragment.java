/*
 * Shows the offer to turn on fingerprint payment and tracks how the user answers it. Each tracking
 * call goes through trackData, which reports an event under the "pay" category with the label
 * "start_figurePay". The "enter" event is sent when the view is created. The title bar text button
 * sends "click_end" and then ends the pay flow through exitSdk. The confirm button sends
 * "click_start" and hands off to FingerprintAuthenticationFragment.getInstance with the host
 * activity.
 */
package com.netease.epay.sdk.klvc.pay.verify;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;
import com.netease.epay.sdk.klvc.pay.KLPayController;

import java.util.HashMap;
import java.util.Map;

public class FingerPrintActivateFragment extends BaseFragment {

    @Override
    protected Config.Builder getConfigBuilder() {
        return super.getConfigBuilder()
                .setLayoutId(R.layout.klpsdk_frag_fingerprint_activate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logged before the superclass inflates the layout, so the event fires once per view
        // creation.
        trackData("enter");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void trackData(String eventId) {
        // Every event carries exactly one parameter, isNewUser, whose value is read from
        // KLPayData.resolvePayMethodForDATracker() at the moment of the call.
        Map<String, String> params = new HashMap<>();
        params.put("isNewUser", KLPayData.resolvePayMethodForDATracker());
        DATrackUtil.trackEvent(eventId, "pay", "start_figurePay", params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(getString(R.string.klpsdk_activate_fingerprint));
        // Turns the second title bar icon (index 1) into a grey, 13dp text button that declines
        // activation.
        titleBar.getIcon(1).setContent(getString(R.string.klpsdk_not_open_yet)).setColor(Color.parseColor("#666666")).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                trackData("click_end");
                exitSdk();
            }
        });

        view.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                trackData("click_start");
                FingerprintAuthenticationFragment.getInstance(getActivity());
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns true without tracking or routing anything, unlike the two buttons wired in
        // onViewCreated.
        return true;
    }

    private void exitSdk() {
        // The pay controller is looked up by the "pay" key, and nothing is sent if none is
        // registered. When it exists, it receives event code "000000" with null data and the
        // activity.
        KLPayController payController = (KLPayController) ControllerRouter.getController("pay");
        if (payController != null) {
            payController.deal(new BaseEvent("000000", null, getActivity()));
        }
    }
}
