/*
 * When no callback was given, deal exits the SDK. Otherwise it finishes the event's activity
 * unless that is already finishing, then returns the event's code and message through the
 * callback. onDestroy clears all KLPayData, so one controller's lifetime bounds one payment's
 * shared state.
 */
package com.netease.epay.sdk.klvc.pay;

import android.content.Context;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.klvc.KLPayData;

import org.json.JSONObject;

/**
 * Controller for the "pay" route. It stores quanotoInfos, opens KLPayActivity and ends the flow
 * through deal.
 */
public class KLPayController extends BaseController {

    /**
     * KLPayActivity reads this to preselect the usable card with the same quick-pay id.
     */
    public String quickPayId;//传入的快捷支付卡id

    @Keep
    public KLPayController(JSONObject jsonObject, ControllerCallback callback) {
        super(jsonObject, callback);
        // A null config leaves the earlier quanotoInfos untouched.
        if (jsonObject != null) {
            KLPayData.quanotoInfos = jsonObject.optJSONObject("quanotoInfos");
        }

    }

    @Override
    @Keep
    public void start(Context context) {
        super.start(context);
        // No extras are passed; KLPayActivity loads everything it needs by itself.
        JumpUtil.go2Activity(context, KLPayActivity.class, null);
    }

    @Override
    public void deal(BaseEvent event) {
        if (callback == null) {
            exitSDK(event);
        } else {
            finishPay(event);
        }
    }

    private void finishPay(BaseEvent event) {
        if (event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        if (callback != null) {
            exitByCallBack(new ControllerResult(event.code, event.msg, null, null));
        }
    }

    @Override
    @Keep
    protected void onDestroy() {
        super.onDestroy();
        KLPayData.reset();
        LogUtil.d("pay ctrl onDestroy");
    }
}
