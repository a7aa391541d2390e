/*
 * Runs the SMS step of adding a card during payment. It requests a code, then submits sign_pay.htm
 * with the code and the identifiers from the SMS reply. quickPayId, chargeId, attach and
 * paySchemaId are shared: each successful SMS reply overwrites them and clickDone reads them. On
 * pay success it broadcasts the new quickPayId locally. It then either finishes through the base
 * PayCallback or, when a password must be set, keeps the response and waits for the set-password
 * reply before exiting. getExDatasBeforeView must run before any pay response arrives, because it
 * creates mustSetPwdPresenter.
 */
package com.netease.epay.sdk.klvc.card.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.RedirectHandler;
import com.netease.epay.sdk.base_kl.view.SendSmsButton;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.card.EpayQuotaDealer;
import com.netease.epay.sdk.klvc.card.PayCallback;
import com.netease.epay.sdk.klvc.card.model.AddCardInfoPay;
import com.netease.epay.sdk.klvc.card.model.PayingResponse;
import com.netease.epay.sdk.klvc.pay.KLPayController;
import com.netease.epay.sdk.klvc.pay.PayFailFragment;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.train.Train;
import com.netease.epay.sdk.train.pay.SendRiskPrePayTk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardPay3SmsPresenter extends AddCard3SmsBasePresenter {

    /**
     * Seeded from the bundle, then replaced by each non-null SMS reply, and sent with
     * sign_pay.htm.
     */
    private String paySchemaId;

    /**
     * Dereferenced in pay success, setPwdCallback and onDestroy without a null check, so it must
     * exist before any of these run.
     */
    private AddCardMustSetPwdPresenter mustSetPwdPresenter;

    SendSmsButton btnSendSms;
    TextView tvTopInfo;


    public AddCardPay3SmsPresenter(AddCard3Fragment host) {
        super(host);
    }

    @Override
    public void getExDatasBeforeView(Bundle bundle) {
        super.getExDatasBeforeView(bundle);
        // Reads the host's password once here, which fixes for this screen whether a password must
        // be set after signing.
        mustSetPwdPresenter = new AddCardMustSetPwdPresenter(activity);
        if (bundle != null) {
            // With a null bundle, paySchemaId stays null until an SMS reply supplies one.
            paySchemaId = bundle.getString("paySchemaId");
        }

    }

    @Override
    public void initViews() {
        btnSendSms = (SendSmsButton) activity.findViewById(R.id.tvCountDown);
        tvTopInfo = (TextView) activity.findViewById(R.id.tvHint);
        ((TextView) activity.findViewById(R.id.btnPay)).setText(R.string.klpsdk_pay_addcard_then_pay);
        // The presenter is registered as the button's listener before the button is triggered just
        // below.
        btnSendSms.setListener(this);
        btnSendSms.sendSms(false);

        // Only numbers longer than ten characters get the formatted hint, so an 11-digit mobile
        // number qualifies and shorter values keep the layout's default text.
        if (phone != null && phone.length() > 10) {
            tvTopInfo.setText("请输入" + LogicUtil.formatPhoneNumber(phone) + "收到的短信验证码");
        }
    }

    @Override
    public void sendSms() {
        host.trackData("getVerificationCodeButtonClicked");
        try {
            // Each resend starts from reSendSmsJsonString and adds the current quanotoInfos; if that
            // string is not valid JSON, nothing is sent.
            JSONObject object = new JSONObject(reSendSmsJsonString);
            LogicUtil.jsonPut(object, "quanotoInfos", KLPayData.quanotoInfos);
            HttpClient.startRequest("send_sign_pay_authcode.htm", object, false, activity, smsResponseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the card identifiers from the SMS reply into the shared fields that clickDone sends
     * later. A null body keeps the earlier values.
     */
    private NetCallback<AddCardInfoPay> smsResponseListener = new NetCallback<AddCardInfoPay>() {

        public void success(FragmentActivity activity, AddCardInfoPay addCardInfoPay) {

            if (phone != null && phone.length() > 10) {
                String hint = "请输入" + LogicUtil.formatPhoneNumber(phone) + "收到的短信验证码";
                tvTopInfo.setText(hint);
            }

            if (addCardInfoPay != null) {
                quickPayId = addCardInfoPay.quickPayId;
                chargeId = addCardInfoPay.chargeId;
                attach = addCardInfoPay.attach;
                paySchemaId = addCardInfoPay.paySchemaId;
            }

        }

        @Override
        public boolean parseFailureBySelf(NewBaseResponse response) {
            // A retcode that the host treats as a redirect is handed to it, and returning true
            // marks the failure as handled here.
            if (activity instanceof RedirectHandler) {
                RedirectHandler redirectHandler = (RedirectHandler) activity;
                if (redirectHandler.isRedirectOccur(response.retcode)) {
                    redirectHandler.handleRedirect(response.retcode, response.retdesc);
                    return true;
                }
            }
            // Otherwise the quota dealer decides, and its boolean is returned as the handled flag.
            EpayQuotaDealer quotaDealer = new EpayQuotaDealer();
            return quotaDealer.deal(response.retcode, response.retdesc, activity);
        }

        @Override
        public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
            // Restores the generic hint and resets the countdown so the user can ask for a code
            // again before default failure handling runs.
            tvTopInfo.setText("绑定银行卡需要短信确认");
            btnSendSms.resetColdTime();
            super.onUnhandledFail(activity, response);
        }
    };

    @Override
    public void clickDone(String authCode) {

        // Built without addBizType. bizType is set to "order" by hand instead.
        JSONObject object = new JsonBuilder().build();
        LogicUtil.jsonPut(object, "bizType", "order");
        LogicUtil.jsonPut(object, "authCode", authCode);
        LogicUtil.jsonPut(object, "quickPayId", quickPayId);
        LogicUtil.jsonPut(object, "chargeId", chargeId);
        LogicUtil.jsonPut(object, "attach", attach);
        LogicUtil.jsonPut(object, "payAdditionalInfo", BaseData.payAdditionalInfo);
        LogicUtil.jsonPut(object, "paySchemaId", paySchemaId);
        // A risk pre-pay task tagged "pay_bind" is started next to the sign request, and nothing
        // from it is put into the sign_pay body.
        Train.get(new SendRiskPrePayTk(activity, "pay_bind").loading(false)).exe(null);
        HttpClient.startRequest("sign_pay.htm", object, false, activity, cardPayListener);

    }

    /**
     * Handles the sign_pay.htm reply. Tracking records the outcome as a result key of "success" or
     * "fail", and the fail case adds retdesc.
     */
    private PayCallback<PayingResponse> cardPayListener = new PayCallback<PayingResponse>() {
        public void success(FragmentActivity activity, PayingResponse payingResponse) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("result", "success");
            host.trackData("confirmButtonClicked", map);

            // Sent on every pay success, before the password decision, so listeners see the new
            // card even if the password step follows.
            Intent intent = new Intent("com.netease.epay.sdk.add.card.suc");
            intent.putExtra("quickPayId", quickPayId);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

            //必须设置快捷支付密码，不回到主线
            if (mustSetPwdPresenter.dealSignCardSucc(activity, setPwdCallback)) {
                // A true return means the password request is in flight, so the response is stored
                // and the base success handling is skipped. The exit happens later in
                // setPwdCallback.
                payingResp = payingResponse;
            } else {
                super.success(activity, payingResponse);
            }
        }

        @Override
        public boolean parseFailureBySelf(NewBaseResponse response) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("result", "fail");
            map.put("resultdesc", response.retdesc);
            host.trackData("confirmButtonClicked", map);
            if (activity instanceof RedirectHandler) {
                RedirectHandler redirectHandler = (RedirectHandler) activity;
                if (redirectHandler.isRedirectOccur(response.retcode)) {
                    redirectHandler.handleRedirect(response.retcode, response.retdesc);
                    return true;
                }
            }
            // flagAuthCodeEffective from the response is passed to the countdown reset. Input is
            // cleared only while the fragment is visible.
            btnSendSms.resetColdTime(response.flagAuthCodeEffective);
            if (host != null && host.isVisible()) {
                host.clearInput();
            }

            // Unlike the SMS listener, the quota dealer here is given the quickPayId of the card
            // just signed.
            EpayQuotaDealer quotaDealer = new EpayQuotaDealer(quickPayId);
            return quotaDealer.deal(response.retcode, response.retdesc, activity);
        }

        @Override
        public void onUnhandledFail(FragmentActivity activity, final NewBaseResponse response) {
            // Retcode 024072 shows the refund-info fail page only when the result is a
            // PayingResponse. Otherwise nothing is shown for this code.
            if ("024072".equals(response.retcode)) {
                if (response.result != null && (response.result instanceof PayingResponse)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("amount", ((PayingResponse) response.result).orderAmount);
                    bundle.putString("bank", ((PayingResponse) response.result).refundPageInfo.bankName);
                    bundle.putString("cardNo", ((PayingResponse) response.result).refundPageInfo.cardNo);
                    bundle.putString("time", ((PayingResponse) response.result).refundPageInfo.refundSec);
                    bundle.putString("msg", response.retdesc);
                    PayFailFragment frag = PayFailFragment.getInstance(bundle);
                    LogicUtil.showFragmentInActivity(frag, activity);

                }
            } else if ("017052".equals(response.retcode) || "016011".equals(response.retcode)) {
                // offer to request a new sms code
                TwoButtonMessageFragment.ITwoBtnFragCallback callback = new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                    @Override
                    public String getMsg() {
                        return response.retdesc;
                    }

                    @Override
                    public String getRight() {
                        return activity.getString(R.string.epaysdk_reacquire);
                    }

                    @Override
                    public void rightClick() {
                        btnSendSms.sendSms(true);
                    }
                };
                // The dialog shows the server's retdesc, and its right button calls sendSms(true)
                // on the countdown button.
                TwoButtonMessageFragment fragment = TwoButtonMessageFragment.getInstance(callback);
                fragment.show(activity.getSupportFragmentManager(), TwoButtonMessageFragment.class.getSimpleName());
            } else {
                // Every other retcode falls through to the default PayCallback failure handling.
                super.onUnhandledFail(activity, response);
            }
        }

    };

    /**
     * Success only marks that a short password now exists.
     */
    private NetCallback<Object> setPwdCallback =
            new NetCallback<Object>() {

                @Override
                public void success(FragmentActivity activity, Object response) {
                    BaseData.hasShortPwd = true;
                }

                @Override
                public void onResponseArrived() {
                    super.onResponseArrived();
                    // Exit and password clearing sit in onResponseArrived rather than success, so
                    // they run once the set-password reply arrives, using the listener whose
                    // success step was held back.
                    cardPayListener.succ_exit(activity);
                    mustSetPwdPresenter.clearData();
                }
            };

    @Override
    public void deal(BaseEvent event) {
        // Only failed events are passed on, rewrapped with this activity, to the "pay" controller.
        // Successes are ignored, and failures are dropped when no pay controller is registered.
        if (!event.isSuccess) {
            KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
            if (controller != null) {
                controller.deal(new BaseEvent(event.code, event.msg, activity));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the held password when the screen is destroyed, so it does not outlive the page.
        mustSetPwdPresenter.clearData();
    }

}
