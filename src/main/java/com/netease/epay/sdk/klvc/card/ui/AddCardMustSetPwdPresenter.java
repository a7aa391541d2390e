/*
 * Decides whether a newly signed card must be followed by setting a short payment password, and
 * sends that request. The constructor takes the password from a CardPayActivity host, and the flag
 * is true only when that password is non-empty. dealSignCardSucc posts it with an encode factor
 * and returns the flag, so the caller knows to wait for that reply.
 */
package com.netease.epay.sdk.klvc.card.ui;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class AddCardMustSetPwdPresenter {

    public boolean mustSetPassWord = false;
    private String dwspDecode = null;

    public AddCardMustSetPwdPresenter(Activity activity) {
        if (activity instanceof CardPayActivity) {
            dwspDecode = ((CardPayActivity) activity).getPassword();
        } else {
            LogUtil.e("AddCardMustSetPwdPresenter activity ERROR ERROR!!!!!!");
        }
        // Any other activity type leaves dwspDecode null, so the flag is false and no password
        // request is ever sent.
        mustSetPassWord = !TextUtils.isEmpty(dwspDecode);
    }

    public boolean dealSignCardSucc(FragmentActivity activity, NetCallback<Object> setPwdCallback) {
        if (mustSetPassWord && !TextUtils.isEmpty(dwspDecode)) {
            JSONObject object = new JsonBuilder().addBizType().build();
            LogicUtil.jsonPut(object, "shortPayPwd", dwspDecode);
            LogicUtil.jsonPut(object, "shortPwdEncodeFactor", LogicUtil.getFactor(ControllerRouter.getTopBus()));
            HttpClient.startRequest("set_short_pay_pwd.htm", object, false, activity, setPwdCallback);
        }
        // Returns the flag even if clearData has already emptied the password, in which case
        // nothing is sent but true is still returned.
        return mustSetPassWord;
    }

    public void clearData() {
        dwspDecode = null;
    }
}
