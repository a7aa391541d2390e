package com.netease.epay.sdk.psw;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * The "resetPwd" route: the payment password is forgotten ("type" 1) or was never set (2). The user
 * first proves the account by adding a card (the "card" route, type 6 or 7: the add-card pages in
 * their forget/set-password way), then types a new short password (the "setPwd" route), which is
 * sent as the account's short password ("set_short_pay_pwd.htm"). Each step's failure ends the route
 * with that step's code. Written from its callers (the route table names it; the tree lacks it).
 */
public class ResetPwdController extends BaseController {

    private final int type;
    private final String uuid;

    @Keep
    public ResetPwdController(JSONObject extra, ControllerCallback callback) {
        super(extra, callback);
        type = extra != null ? extra.optInt("type", 1) : 1;
        uuid = extra != null ? extra.optString("uuid", null) : null;
    }

    @Override
    @Keep
    public void start(final Context context) {
        JSONObject cardJson = ControllerJsonBuilder.getCardJson(false, type == 2 ? 7 : 6, uuid);
        ControllerRouter.route("card", context, cardJson, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult cardResult) {
                if (!cardResult.isSuccess) {
                    finish(cardResult.code, cardResult.msg);
                    return;
                }
                ControllerRouter.route("setPwd", context, ControllerJsonBuilder.getSetPwdJson(false, true), new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult pwdResult) {
                        String psw = pwdResult.otherParams != null ? pwdResult.otherParams.optString("psw", null) : null;
                        if (!pwdResult.isSuccess || psw == null) {
                            finish(pwdResult.code, pwdResult.msg);
                        } else {
                            sendNewPassword(context instanceof FragmentActivity ? (FragmentActivity) context : null, psw);
                        }
                    }
                });
            }
        });
    }

    private void sendNewPassword(FragmentActivity activity, String psw) {
        JSONObject json = new JsonBuilder().setBizType(BizType.BIZ_FORGET_PWD.getEpayNetReqVal(true)).build();
        LogicUtil.jsonPut(json, "shortPayPwd", psw);
        LogicUtil.jsonPut(json, "shortPwdEncodeFactor", LogicUtil.getFactor(ControllerRouter.getTopBus()));
        HttpClient.startRequest("set_short_pay_pwd.htm", json, false, activity, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object result) {
                BaseData.hasShortPwd = true;
                finish(BaseEvent.CODE_SUCCESS, null);
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                finish(response.retcode, response.retdesc);
                return true;
            }
        });
    }

    private void finish(String code, String msg) {
        if (callback == null) {
            exitSDK(new BaseEvent(code, msg));
        } else {
            exitByCallBack(new ControllerResult(code, msg));
        }
    }
}
