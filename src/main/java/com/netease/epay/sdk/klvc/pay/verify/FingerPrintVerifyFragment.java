/*
 * Runs fingerprint verification for a payment and falls back to another verification screen when
 * it cannot finish. Arguments built by buildArgs supply the RSA key and whether a token must be
 * generated. onViewCreated creates a FingerPrintHelper with this fragment as its callback and
 * starts authentication. The helper then reports through onAuthenticationFail or
 * onAuthenticationSucceeded. A failure either falls back or updates the hint. A success either
 * stores a deferred token request and falls back, or builds the verify JSON on a background thread
 * and passes it to onVerifySuccess.
 */
package com.netease.epay.sdk.klvc.pay.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.RSA;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.util.fingerprint.FingerPrintHelper;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.pay.KLPayActivity;
import com.netease.epay.sdk.klvc.pay.VerifyBaseFragment;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class FingerPrintVerifyFragment extends VerifyBaseFragment implements FingerPrintHelper.SimpleAuthenticationCallback {
    private static final int MAX_FAILURE_COUNT = 3;
    /**
     * Failures reported within this many milliseconds of starting authentication leave the hint
     * text unchanged. For example, a failure after 60 ms keeps the text, while one after 150 ms
     * shows the retry text.
     */
    private static final int ERROR_TIP_COLD_TIME_MS = 100;

    /**
     * The keys "key" and "isset" must match the ones read in onCreate.
     */
    public static Bundle buildArgs(String key, boolean isSet) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putBoolean("isset", isSet);
        return bundle;
    }

    private String key;
    private boolean isSet;
    private FingerPrintHelper helper;
    private TextView tvFinger;
    /**
     * Stays 0 unless authenticate() returned true, and is set right after a successful start.
     */
    private long initTimeStamp = 0;

    @Override
    protected BaseFragment.Config.Builder getConfigBuilder() {
        return super.getConfigBuilder().setLayoutId(R.layout.klpsdk_frag_verify_fingerprint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getArguments().getString("key");
        isSet = getArguments().getBoolean("isset", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvFinger = view.findViewById(R.id.tvFinger);
        view.findViewById(R.id.tvUsePwd).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                trackData("click_passcord");
                changeVerifyMethod();
            }
        });

        helper = new FingerPrintHelper(getActivity().getApplicationContext());
        helper.setCallback(this);
        // With isSet, a new token is generated before authenticating; otherwise the helper is
        // given purpose 2 instead.
        if (isSet) {
            helper.generateToken();
        } else {
            helper.setPurpose(2);
        }
        // If authentication cannot start, the user is sent on at once rather than waiting for a
        // callback.
        if (!helper.authenticate()) {
            changeVerifyMethod();
        } else {
            initTimeStamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onAuthenticationFail(boolean throwToPassword) {
        if (throwToPassword) {
            changeVerifyMethod();
        } else {
            if ((System.currentTimeMillis() - initTimeStamp) > ERROR_TIP_COLD_TIME_MS) {
                tvFinger.setText(R.string.klpsdk_try_again);
            }
        }
    }

    @Override
    public void onAuthenticationSucceeded(String signature) {
        // When fingerprint pay is not yet usable, the signature does not verify this payment. It
        // is wrapped for a later request instead, and the flow moves on to the next verification
        // method.
        if (!KLPayData.fingerprintPermissionDto.isCanUseFingerprintPay) {
            KLPayData.todoFingerRequest = new IParamsCallback() {
                @Override
                public JSONObject getJsonObject() {
                    JSONObject json = new JsonBuilder().build();
                    // The token is encoded from the raw signature only when getJsonObject is
                    // called. The verify path below instead appends the session id to the
                    // signature.
                    LogicUtil.jsonPut(json, "fingerprintPayToken", RSA.encode(key, signature));
                    return json;
                }
            };
            ToastUtil.show(getActivity(), getResources().getString(R.string.klpsdk_recording_finger));
            changeVerifyMethod();
        } else {
            BackgroundDispatcher.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("challengeType", "fingerprintPay");
                        // The signature is joined with the top bus session id and then RSA-encoded
                        // with the key from the arguments.
                        json.put("fingerprintPayToken", RSA.encode(key, signature + ControllerRouter.getTopBus().sessionId));
                        // quickPayId is added only when the chosen pay method is a CardInfo.
                        if (KLPayData.payMethod instanceof CardInfo) {
                            CardInfo card = (CardInfo) KLPayData.payMethod;
                            json.put("quickPayId", card.getBankQuickPayId());
                        }
                        // Runs on the background dispatcher thread, not the main thread.
                        onVerifySuccess(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops authentication when the view goes away; changeVerifyMethod may already have
        // stopped it before this point.
        helper.stopAuthenticate();
    }

    private void changeVerifyMethod() {
        helper.stopAuthenticate();
        // The flag is set before the activity is asked for the next fragment. The switch itself
        // happens only if the host is a KLPayActivity.
        KLPayData.useFingerPrintOnce = true;
        if (getActivity() instanceof KLPayActivity) {
            ((KLPayActivity) getActivity()).showFragment(((KLPayActivity) getActivity()).fingerOutWhereToGo());
        }
    }
}
