/*
 * Handles SMS verification for the forgot-password step. initViews wires the countdown button and
 * hint text. sendSms replays the saved request JSON from reSendSmsJsonString through
 * ForgetPwdSignSmsTicket and updates the inherited quickPayId and attach. clickDone submits the
 * code together with those values and, on success, sends a "000000" CardEvent to the "card"
 * controller.
 */
package com.netease.epay.sdk.klvc.card.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.epay.sdk.base.model.AddCardInfo;
import com.netease.epay.sdk.base.model.SignCardData;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_kl.view.SendSmsButton;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.xcard.AddCardController;
import com.netease.epay.sdk.klvc.xcard.CardEvent;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;
import com.netease.epay.sdk.train.card.ForgetPwdSignSmsTicket;
import com.netease.epay.sdk.train.card.ForgetPwdSignTicket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记支付密码阶段3，验证短信
 */
public class ForgetPwd3SmsPresenter extends AddCard3SmsBasePresenter {
    /**
     * Assigned in initViews and used in the failure callbacks of both sendSms and clickDone, so
     * initViews has to run before either request finishes.
     */
    SendSmsButton btnSendSms;
    private TextView tvTopInfo;

    public ForgetPwd3SmsPresenter(AddCard3Fragment host) {
        super(host);
    }

    @Override
    public void sendSms() {
        JSONObject json = null;
        try {
            // A parse error is logged, and json stays null when it reaches the ticket.
            json = new JSONObject(reSendSmsJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ForgetPwdSignSmsTicket forgetPwdSignSmsTicket = new ForgetPwdSignSmsTicket(AddCardInfo.class, json);
        forgetPwdSignSmsTicket.addBizType(true);
        Train.get(forgetPwdSignSmsTicket)
                .of(activity)
                .exe(new IReceiver<AddCardInfo>() {
                    @Override
                    protected void success(AddCardInfo data) {
                        // An empty quickPayId in the response keeps the previous one, but attach
                        // is always replaced, even with null.
                        if (!TextUtils.isEmpty(data.quickPayId)) {
                            quickPayId = data.quickPayId;
                        }
                        attach = data.attach;
                        // The hint text is only updated while the host is still added.
                        if (host != null && host.isAdded()) {
                            tvTopInfo.setText(host.getString(R.string.klpsdk_bind_card_3_phone_tips_to_xx, LogicUtil.formatPhoneNumber(phone)));
                        }
                    }

                    @Override
                    protected boolean fall(NewBaseResponse response, OtherCase otherCase) {
                        // On failure the countdown is reset so the code can be requested again,
                        // and the hint falls back to the generic text.
                        btnSendSms.resetColdTime();
                        if (host != null && host.isAdded()) {
                            tvTopInfo.setText(host.getString(R.string.klpsdk_bind_card_3_phone_tips));
                        }
                        return super.fall(response, otherCase);
                    }
                });
    }

    @Override
    public void initViews() {
        btnSendSms = (SendSmsButton) activity.findViewById(R.id.tvCountDown);
        tvTopInfo = (TextView) activity.findViewById(R.id.tvHint);
        btnSendSms.setListener(this);
        btnSendSms.sendSms(false);
        // Only numbers longer than 10 characters get the formatted hint; an 11-digit number
        // qualifies, while a shorter one leaves the hint unchanged.
        if (phone != null && phone.length() > 10) {
            tvTopInfo.setText("请输入" + LogicUtil.formatPhoneNumber(phone) + "收到的短信验证码");
        }
    }

    /**
     * 忘记密码：提交短信验证码
     *
     * @param authCode 短信验证码
     */
    @Override
    public void clickDone(String authCode) {
        // Uses the quickPayId and attach from the most recent successful send.
        JSONObject requestJson = new JSONObject();
        LogicUtil.jsonPut(requestJson, "authCode", authCode);
        LogicUtil.jsonPut(requestJson, "quickPayId", quickPayId);
        LogicUtil.jsonPut(requestJson, "attach", attach);

        ForgetPwdSignTicket forgetPwdSignTicket = new ForgetPwdSignTicket(SignCardData.class, requestJson);
        forgetPwdSignTicket.addBizType(true);
        Train.get(forgetPwdSignTicket).of(host)
                .exe(new IReceiver<SignCardData>() {
                    @Override
                    protected void success(SignCardData data) {
                        CardEvent event = new CardEvent("000000", null, activity);
                        event.quickPayId = quickPayId;
                        AddCardController cardController = (AddCardController) ControllerRouter.getController("card");
                        // When no "card" controller is registered, success reports nothing.
                        if (cardController != null) {
                            cardController.deal(event);
                        }
                    }

                    @Override
                    protected boolean fall(NewBaseResponse response, OtherCase otherCase) {
                        // A failed submit clears the entered code and resets the countdown based
                        // on the server's flagAuthCodeEffective.
                        host.clearInput();
                        btnSendSms.resetColdTime(response.flagAuthCodeEffective);
                        return super.fall(response, otherCase);
                    }
                });
    }

    /**
     * Nothing is released here.
     */
    @Override
    public void onDestroy() {

    }
}
