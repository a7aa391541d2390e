/*
 * Adapts the card-details step for adding a card during payment. confirmNext first asks
 * is_support_quick_and_pay.htm whether the bank supports sign-and-pay, and listener stores the
 * answer in isSupportPay. That flag chooses the SMS endpoint and is passed to goNext on success.
 * When a sign-and-pay SMS fails with one of three codes, smsResponseListener clears the flag and
 * retries with the plain signing SMS. isSupportPay is the state the two callbacks share.
 */
package com.netease.epay.sdk.klvc.card.ui;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.RedirectHandler;
import com.netease.epay.sdk.klvc.card.model.AddCardInfoPay;
import com.netease.epay.sdk.klvc.card.model.IsSupportBindPay;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * description 支付绑卡时，使用的是同样的添卡控件，所以此类对父类的差异做了调整。如果父类有变化，这里也要同步变化
 */

public class PayAddCardSecondPresenter extends BaseAddCardSecondPresenter{

    /**
     * Starts false and only becomes true through the support query; the fallback path sets it back
     * to false.
     */
    private boolean isSupportPay = false;

    public PayAddCardSecondPresenter(AddCard2Fragment layout) {
        super(layout);
    }

    @Override
    void confirmNext() {
        querySupportBindPay(bankId,listener);
    }

    @Override
    String getReqBizType() {
        // Every request in this class takes its biz type from CoreData.biz, not from
        // AddCardController as the standalone flow does.
        return CoreData.biz.getEpayNetReqVal(false);
    }

    public void querySupportBindPay(String bankId, NetCallback<IsSupportBindPay> callback){
        JSONObject json = new JsonBuilder().setBizType(getReqBizType()).build();
        LogicUtil.jsonPut(json,"bankId",bankId);
        // Posts bizType and bankId; the answer reaches the callback passed in, which for
        // confirmNext is listener.
        HttpClient.startRequest("is_support_quick_and_pay.htm", json, false, actv,callback);
    }
    private NetCallback<IsSupportBindPay> listener = new NetCallback<IsSupportBindPay>() {
        @Override
        public void success(FragmentActivity activity, IsSupportBindPay result) {
            isSupportPay = result.isSupport;

            // Example: isSupport true sends send_sign_pay_authcode.htm, and false sends
            // send_sign_authcode.htm. Both responses are handled by smsResponseListener.
            sendBaseAddCardSms(isSupportPay?"send_sign_pay_authcode.htm":"send_sign_authcode.htm",smsResponseListener);
        }

        @Override
        public boolean parseFailureBySelf(NewBaseResponse newBaseResponse) {
            Map<String,String>eventMap = new HashMap<>();
            eventMap.put("result","fail");
            eventMap.put("resultdesc",newBaseResponse.retdesc);
            host.trackData("nextButtonClicked",eventMap);
            // A failed support query is only tracked and then handled by the superclass; no
            // redirect check is made here.
            return super.parseFailureBySelf(newBaseResponse);
        }
    };

    private NetCallback<AddCardInfoPay> smsResponseListener = new NetCallback<AddCardInfoPay>() {
        @Override
        public void success(FragmentActivity activity, AddCardInfoPay result) {
            Map<String,String>eventMap = new HashMap<>();
            eventMap.put("result","success");
            host.trackData("nextButtonClicked",eventMap);

            // Passes the flag as it stands after any fallback, so a successful retry continues
            // with false.
            goNext(isSupportPay,result);
        }

        @Override
        public boolean parseFailureBySelf(NewBaseResponse newBaseResponse) {
            Map<String,String>eventMap = new HashMap<>();
            eventMap.put("result","fail");
            eventMap.put("resultdesc",newBaseResponse.retdesc);
            host.trackData("nextButtonClicked",eventMap);

            if (actv instanceof RedirectHandler) {
                RedirectHandler handler = (RedirectHandler) actv;
                if (handler.isRedirectOccur(newBaseResponse.retcode)) {
                    handler.handleRedirect(newBaseResponse.retcode, newBaseResponse.retdesc);
                    return true;
                }
            }

            // 签约并支付的短信发送失败时，退回普通签约短信
            if ((("017110".equals(newBaseResponse.retcode) || "017109".equals(newBaseResponse.retcode)
                    || "017111".equals(newBaseResponse.retcode)) && isSupportPay)) {
                // The flag is cleared before resending, so a second failure with one of these
                // codes no longer matches and goes to the superclass. The fallback therefore
                // happens at most once per attempt.
                isSupportPay = false;
                sendBaseAddCardSms("send_sign_authcode.htm",smsResponseListener);
                return true;
            } else {
                return super.parseFailureBySelf(newBaseResponse);
            }
        }
    };
}
