package com.netease.epay.sdk.klvc.setpwd;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;

import org.json.JSONObject;

/**
 * The "setPwd" route: opens SetPwdActivity and hands the caller the new password, encoded, under
 * "psw" of the result's otherParams; leaving the page without one ends the route with "-100".
 * Written from its callers (the route table names it; the tree lacks it).
 */
public class SetShortPwdController extends BaseController {

    @Keep
    public SetShortPwdController(JSONObject extra, ControllerCallback callback) {
        super(extra, callback);
    }

    @Override
    @Keep
    public void start(Context context) {
        context.startActivity(new Intent(context, SetPwdActivity.class));
    }

    @Override
    public void deal(BaseEvent event) {
        if (event.activity != null && !event.activity.isFinishing()) {
            LogicUtil.finishActivity(event.activity);
        }
        String psw = event instanceof SetShortEvent ? ((SetShortEvent) event).psw : null;
        ControllerResult result;
        if (psw == null) {
            result = new ControllerResult("-100", "用户手动退出该业务");
        } else {
            JSONObject params = new JSONObject();
            LogicUtil.jsonPut(params, "psw", psw);
            result = new ControllerResult("000000", null, params, null);
        }
        if (callback == null) {
            exitSDK(new BaseEvent(result.code, result.msg));
        } else {
            exitByCallBack(result);
        }
    }
}
