/*
 * Drives the SMS-verification step of a standalone card binding. initViews makes this presenter
 * the send-SMS button's listener and asks the button to send once. sendSms posts
 * send_sign_authcode.htm, and smsCallback stores the returned quickPayId and attach. clickDone
 * then submits both, with the typed code, to sign.htm. On sign success the result goes into the
 * data field and the must-set-password presenter gets the first chance to handle it; either way
 * the flow ends in succGoNext. mustSetPasswordResponseLis reads that same data field, so it must
 * be set before the password callbacks run.
 */
package com.netease.epay.sdk.klvc.card.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.AddCardInfo;
import com.netease.epay.sdk.base.model.SignCardData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.simpleimpl.TwoBtnFragCallback;
import com.netease.epay.sdk.base.ui.ToastResult;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.RedirectHandler;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base_kl.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base_kl.view.SendSmsButton;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.pay.KLPayActivity;
import com.netease.epay.sdk.klvc.pay.KLPayController;
import com.netease.epay.sdk.klvc.xcard.AddCardController;
import com.netease.epay.sdk.klvc.xcard.CardEvent;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 专用绑卡
 */

public class OnlyAddCard3SmsPresenter extends AddCard3SmsBasePresenter {

    SendSmsButton btnSendSms;
    TextView tvTopInfo;

    /**
     * Created in getExDatasBeforeView, so every later method assumes it is non-null; it is cleared
     * after a password response and again in onDestroy.
     */
    private AddCardMustSetPwdPresenter mustSetPwdPresenter;
    /**
     * Holds the last sign.htm result so the password callbacks, which receive no card data of
     * their own, can pass it on to succGoNext.
     */
    private SignCardData data;


    public OnlyAddCard3SmsPresenter(AddCard3Fragment fragment) {
        super(fragment);
    }

    @Override
    public void getExDatasBeforeView(Bundle savedInstanceState) {
        super.getExDatasBeforeView(savedInstanceState);
        mustSetPwdPresenter = new AddCardMustSetPwdPresenter(activity);
    }

    @Override
    public void initViews() {
        btnSendSms = (SendSmsButton) activity.findViewById(R.id.tvCountDown);
        tvTopInfo = (TextView) activity.findViewById(R.id.tvHint);

        // The listener is set before sendSms(false) so that anything the button reports back
        // reaches this presenter.
        btnSendSms.setListener(this);
        btnSendSms.sendSms(false);

        // The hint is only replaced for phones longer than 10 characters; otherwise the layout's
        // own text stays until an SMS succeeds.
        if (phone != null && phone.length() > 10) {
            tvTopInfo.setText("请输入" + LogicUtil.formatPhoneNumber(phone) + "收到的短信验证码");
        }
    }

    @Override
    public void clickDone(String authCode) {
        String bizType = AddCardController.getBizType();

        // quickPayId and attach come from the last successful smsCallback, so a code confirmed
        // before any SMS response is sent with whatever values the base presenter held.
        JSONObject json = new JsonBuilder().setBizType(bizType).build();
        LogicUtil.jsonPut(json, "authCode", authCode);
        LogicUtil.jsonPut(json, "quickPayId", quickPayId);
        LogicUtil.jsonPut(json, "attach", attach);

        HttpClient.startRequest("sign.htm", json, false, activity, signCardCallback);
    }

    /**
     * 绑卡接口
     */
    private NetCallback<SignCardData> signCardCallback = new NetCallback<SignCardData>() {
        @Override
        public void success(FragmentActivity activity, SignCardData result) {
            // Tracks confirmButtonClicked with result success before any branching, so the event
            // is recorded even when the password step takes over.
            Map<String,String>eventMap = new HashMap<>();
            eventMap.put("result","success");
            host.trackData("confirmButtonClicked",eventMap);

            OnlyAddCard3SmsPresenter.this.data = result;
            // The add-card broadcast is sent only when the response carries card info, and it
            // includes that card's quickPayId.
            if (data.cardInfo != null) {
                Intent intent = new Intent("com.netease.epay.sdk.add.card.suc");
                intent.putExtra("quickPayId", data.cardInfo.getBankQuickPayId());
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }

            // When dealSignCardSucc returns true it has taken over, and mustSetPasswordResponseLis
            // later calls succGoNext; when it returns false the flow finishes at once with
            // isSetPsw false.
            if (!mustSetPwdPresenter.dealSignCardSucc(activity, mustSetPasswordResponseLis)) {
                succGoNext(data, false);
            }
        }

        @Override
        public boolean parseFailureBySelf(NewBaseResponse newBaseResponse) {
            Map<String,String>eventMap = new HashMap<>();
            eventMap.put("result","fail");
            eventMap.put("resultdesc",newBaseResponse.retdesc);
            host.trackData("confirmButtonClicked",eventMap);

            // Redirect codes are consumed by the activity and return true, which skips the
            // countdown reset, the input clearing and the default handling.
            if (activity instanceof RedirectHandler) {
                RedirectHandler handler = (RedirectHandler) activity;
                if (handler.isRedirectOccur(newBaseResponse.retcode)) {
                    handler.handleRedirect(newBaseResponse.retcode, newBaseResponse.retdesc);
                    return true;
                }
            }
            // The countdown is reset according to the server's flagAuthCodeEffective, and the
            // typed code is cleared so the user can enter a new one.
            btnSendSms.resetColdTime(newBaseResponse.flagAuthCodeEffective);
            host.clearInput();
            return super.parseFailureBySelf(newBaseResponse);
        }

        @Override
        public void onUnhandledFail(FragmentActivity activity, NewBaseResponse newBaseResponse) {
            // Only retcode 017052 gets a two-button dialog showing the server message; the right
            // button asks the SMS button to send again and the left button only tracks a close.
            // Every other code falls back to the default handling.
            if ("017052".equals(newBaseResponse.retcode)) {
                DATrackUtil.trackSuggestActionOccur("triggerSuggestAction",newBaseResponse.retcode,newBaseResponse.retdesc);
                TwoButtonMessageFragment.getInstance(new TwoBtnFragCallback() {
                    @Override
                    public void rightClick() {
                        DATrackUtil.trackSuggestActionOccur("reFetchAuthCode",newBaseResponse.retcode,newBaseResponse.retdesc);
                        btnSendSms.sendSms(true);
                    }

                    @Override
                    public void leftClick() {
                        DATrackUtil.trackSuggestActionOccur("close",newBaseResponse.retcode,newBaseResponse.retdesc);
                    }

                    @Override
                    public String getMsg() {
                        return newBaseResponse.retdesc;
                    }

                    @Override
                    public String getRight() {
                        return activity.getString(R.string.epaysdk_reacquire);
                    }
                }).show(activity.getSupportFragmentManager(), TwoButtonMessageFragment.class.getSimpleName());
            } else {
                super.onUnhandledFail(activity, newBaseResponse);
            }
        }
    };

    /**
     * 绑卡接口调用成功时，会进入该下一步方法。
     *
     * @param data       绑卡结果
     * @param isSetPsw   是否刚设置了密码
     */
    private void succGoNext(SignCardData data, boolean isSetPsw) {
        // With a card controller present, a success toast is shown and a CardEvent with code
        // 000000 is handed to the controller; otherwise control returns to the cashier.
        AddCardController controller = (AddCardController) ControllerRouter.getController("card");
        if (controller != null) {
            ToastResult.makeToast(activity, true, R.string.klpsdk_addcard_success).show();
            CardEvent event = new CardEvent("000000", null, activity);
            // The null checks leave quickPayId null when the result or its card info is missing.
            event.quickPayId = (data != null && data.cardInfo != null) ? data.cardInfo.getBankQuickPayId() : null;
            event.isSetPsw = isSetPsw;

            controller.deal(event);
        }
        else {
            // 没有绑卡controller时，回到收银台流程
            KLPayController payController = (KLPayController) ControllerRouter.getController("pay");
            if (payController != null) {
                // 新卡可用时，记录其quickPayId，重启收银台后使用
                if (data.cardInfo != null && "USEABLE".equals(data.cardInfo.useable)) {
                    // The new card is remembered only if its useable value is USEABLE, and
                    // combined pay is switched off for the restarted cashier.
                    payController.quickPayId = data.cardInfo.getBankQuickPayId();
                    KLPayData.supportCombinedPay = false;
                }
            }

            // The hosting activity is finished before KLPayActivity is restarted from this
            // presenter's activity.
            if(host != null)
                host.getActivity().finish();

            KLPayActivity.restart(activity);
        }
    }

    /**
     * 设置加强密码接口
     */
    private NetCallback<Object> mustSetPasswordResponseLis = new NetCallback<Object>() {
        @Override
        public void success(FragmentActivity activity, Object result) {
            // Sets the global hasShortPwd flag once the password has been set.
            BaseData.hasShortPwd=true;

            succGoNext(data, true);
        }

        @Override
        public boolean parseFailureBySelf(NewBaseResponse newBaseResponse) {
            // A failed password call still completes the binding, with isSetPsw false, and returns
            // true so no default failure handling runs.
            succGoNext(data, false);
            return true;
        }

        @Override
        public void onResponseArrived() {
            super.onResponseArrived();
            // Runs whatever the outcome, so the password presenter's data is released after every
            // response.
            mustSetPwdPresenter.clearData();
        }
    };


    @Override
    public void onDestroy() {
        mustSetPwdPresenter.clearData();
    }

    /**
     * 绑卡时获取短信接口
     */
    @Override
    public void sendSms() {
        host.trackData("getVerificationCodeButtonClicked");
        try {
            // The resend body is rebuilt from reSendSmsJsonString on every call; if that string
            // does not parse, the presenter goes back.
            HttpClient.startRequest("send_sign_authcode.htm", new JSONObject(reSendSmsJsonString), false, activity, smsCallback);
        } catch (JSONException e) {
            e.printStackTrace();
            host.back(null);
        }
    }

    private NetCallback<AddCardInfo> smsCallback = new NetCallback<AddCardInfo>() {
        @Override
        public void success(FragmentActivity activity, AddCardInfo result) {
            // An empty quickPayId in the response keeps the previous one, while attach is always
            // overwritten, even with null.
            if (!TextUtils.isEmpty(result.quickPayId)) {
                quickPayId = result.quickPayId;
            }
            attach = result.attach;
            tvTopInfo.setText("请输入" + LogicUtil.formatPhoneNumber(phone) + "收到的短信验证码");
        }

        @Override
        public boolean parseFailureBySelf(NewBaseResponse newBaseResponse) {
            if (activity instanceof RedirectHandler) {
                RedirectHandler handler = (RedirectHandler) activity;
                if (handler.isRedirectOccur(newBaseResponse.retcode)) {
                    handler.handleRedirect(newBaseResponse.retcode, newBaseResponse.retdesc);
                    return true;
                }
            }
            // On failure the hint falls back to a generic message, the server text is toasted and
            // the countdown is reset. Returning true skips the superclass handling.
            tvTopInfo.setText("绑定银行卡需要短信确认");
            ToastUtil.show(activity, newBaseResponse.retdesc);
            btnSendSms.resetColdTime();
            return true;
        }
    };

}
