/*
 * Verifies a payment with a short numeric password entered in a grid through an in-app number
 * keyboard. The grid's change listener submits as soon as the maximum length is reached. It
 * encodes the password with the top bus, adds the card's quickPayId when paying by card, passes
 * everything to onVerifySuccess and clears the grid. The forgot-password link tracks a click and
 * routes to "resetPwd", restarting KLPayActivity on success.
 */
package com.netease.epay.sdk.klvc.pay.verify;

import android.os.Bundle;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.gridpwd.EpaySdkPasswordChangedListener;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.base_kl.view.KLNumKeyboardLayout;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.pay.KLPayActivity;
import com.netease.epay.sdk.klvc.pay.VerifyBaseFragment;

import org.json.JSONObject;

public class ShortPwdVerifyFragment extends VerifyBaseFragment implements View.OnClickListener {

    private GridPasswordView etPwd;
    private KLNumKeyboardLayout keyBoard;

    @Override
    protected BaseFragment.Config.Builder getConfigBuilder() {
        return super.getConfigBuilder()
                .setLayoutId(R.layout.klpsdk_frag_verify_shortpwd);
    }

    @Override
    public void clean() {
        // Clears the grid after the superclass's own clean step.
        super.clean();
        etPwd.clearPassword();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etPwd = view.findViewById(R.id.etPwd);
        etPwd.setOnPasswordChangedListener(new EpaySdkPasswordChangedListener() {
            @Override
            public void onPwdChanged(boolean isMaxLength, String pwd) {
                // Nothing is sent for shorter input; each digit before the last only updates the
                // grid.
                if (isMaxLength) {
                    JSONObject params = new JSONObject();
                    // quickPayId is sent only when the current pay method is a CardInfo, and it is
                    // put into the params first.
                    if (KLPayData.payMethod instanceof CardInfo) {
                        CardInfo card = (CardInfo) KLPayData.payMethod;
                        LogicUtil.jsonPut(params, "quickPayId", card.getBankQuickPayId());
                    }
                    LogicUtil.jsonPut(params, "challengeType", "paypwd");
                    // The encode factor and the encoded password are both taken from
                    // ControllerRouter.getTopBus(). They are sent together with hasShortPwd true,
                    // which marks a short password.
                    LogicUtil.jsonPut(params, "shortPwdEncodeFactor", LogicUtil.getFactor(ControllerRouter.getTopBus()));
                    LogicUtil.jsonPut(params, "payPwd", DigestUtil.encode(pwd, ControllerRouter.getTopBus()));
                    LogicUtil.jsonPut(params, "hasShortPwd", true);
                    LogicUtil.jsonPut(params, "bizType", "order");
                    onVerifySuccess(params);
                    // Cleared right after submitting, so the grid is empty while the result is
                    // pending and ready for a retry.
                    etPwd.clearPassword();
                }
            }
        });

        keyBoard = view.findViewById(R.id.keyboard);
        // Keys pressed on the in-app keyboard feed the grid directly.
        keyBoard.bindInput(etPwd);

        view.findViewById(R.id.tvForgetPwd).setOnClickListener(this);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.tvForgetPwd) {
            trackData("findPasswordButtonClicked");
            // Same reset route and restart as the long password screen, using
            // getResetPwdJson(false, 1).
            ControllerRouter.route("resetPwd", getActivity(), ControllerJsonBuilder.getResetPwdJson(false, 1), new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {
                    if (result.isSuccess) {
                        KLPayActivity.restart(getActivity());
                    }
                }
            });
        }
    }

    @Override
    protected void onPayFinished(boolean isSuccess, Boolean isNeedAutoRetry) {
        super.onPayFinished(isSuccess, isNeedAutoRetry);
        // Cleared again when the payment finishes, whatever the result.
        etPwd.clearPassword();
    }
}
