/*
 * Specialises the card-details step for standalone binding. confirmNext sends the card data to
 * send_sign_authcode.htm, and the request's biz type comes from AddCardController.
 * signCardSmsCallback tracks nextButtonClicked with the result and lets a RedirectHandler activity
 * take over redirect codes. On success it moves on through goNext with false as the first
 * argument.
 */
package com.netease.epay.sdk.klvc.card.ui;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.AddCardInfo;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.RedirectHandler;
import com.netease.epay.sdk.klvc.xcard.AddCardController;

import java.util.HashMap;
import java.util.Map;

/**
 * description 卡信息界面的presenter，如果是直接添加卡，则大部分逻辑都可以直接使用BaseAddCardSecondPresenter的方法，只需重写
 * 以下2个方法和实例变量
 */
public class OnlyAddCardSecondPresenter extends BaseAddCardSecondPresenter{

    public OnlyAddCardSecondPresenter(AddCard2Fragment layout) {
        super(layout);
    }

    NetCallback<AddCardInfo> signCardSmsCallback = new NetCallback<AddCardInfo>() {
        @Override
        public boolean parseFailureBySelf(NewBaseResponse newBaseResponse) {
            Map<String,String>eventMap = new HashMap<>();
            eventMap.put("result","fail");
            eventMap.put("resultdesc",newBaseResponse.retdesc);
            host.trackData("nextButtonClicked",eventMap);

            // Redirect codes are consumed here and return true, so the base failure handling does
            // not run; every other code falls through to the superclass.
            if (actv instanceof RedirectHandler) {
                RedirectHandler handler = (RedirectHandler) actv;
                if (handler.isRedirectOccur(newBaseResponse.retcode)) {
                    handler.handleRedirect(newBaseResponse.retcode, newBaseResponse.retdesc);
                    return true;
                }
            }
            return super.parseFailureBySelf(newBaseResponse);
        }

        @Override
        public void success(FragmentActivity activity, AddCardInfo result) {
            Map<String,String>eventMap = new HashMap<>();
            eventMap.put("result","success");
            host.trackData("nextButtonClicked",eventMap);

            // The first argument is fixed at false here, where the payment variant passes its
            // isSupportPay flag instead.
            goNext(false, result);
        }
    };

    @Override
    void confirmNext() {
        sendBaseAddCardSms("send_sign_authcode.htm",signCardSmsCallback);
    }

    @Override
    String getReqBizType() {
        return AddCardController.getBizType();
    }

}
