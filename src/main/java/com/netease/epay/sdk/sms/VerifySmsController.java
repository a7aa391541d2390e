/*
 * Controller behind the verifySms route. It reads its options from the JSON it is built with,
 * starts VerifySmsActivity with them, and takes back each outcome through deal. The screens of
 * this flow look it up by that name and send their result codes to deal.
 */
package com.netease.epay.sdk.sms;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;

import org.json.JSONObject;

public class VerifySmsController extends BaseController {
    private String uuid;
    private String tips;
    private boolean isVoice;
    private boolean isCbgCombinePay;
    private boolean isFullPage;

    @Keep
    public VerifySmsController(JSONObject json, ControllerCallback callback) {
        super(json, callback);
        // optString gives an empty string for a missing uuid, but tips defaults to null, so an
        // absent tips stays null in the bundle.
        uuid = json.optString("uuid");
        tips = json.optString("tips", null);
        isVoice = json.optBoolean("isVoice", false);
        isCbgCombinePay = json.optBoolean("isCbgCombinePay",false);
        isFullPage = json.optBoolean("isFullPage",false);
    }

    @Override
    @Keep
    public void start(Context context) {
        // The keys match the extras VerifySmsActivity reads.
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("tips", tips);
        bundle.putBoolean("isVoice", isVoice);
        bundle.putBoolean("isCbgCombinePay", isCbgCombinePay);
        bundle.putBoolean("isFullPage",isFullPage);
        JumpUtil.go2Activity(context,VerifySmsActivity.class,bundle);
    }

    @Override
    public void deal(BaseEvent event) {
        // First closes the screen carried by the event, unless it is already finishing. Events
        // without an activity skip this step.
        if(event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }

        // Without a callback the SDK exits with the whole event. Otherwise only the code and
        // message are passed on, as a ControllerResult.
        if(callback == null) {
            exitSDK(event);
        } else {
            exitByCallBack(new ControllerResult(event.code, event.msg));
        }
    }
}
