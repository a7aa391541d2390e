/*
 * Reads uuid and verifyPhone from the info JSON and starts VerifyTransparentActivity in mode 1
 * with the phone under mobilePhone. deal runs the base handling, then exits. With null info, uuid
 * and the phone stay null.
 */
package com.netease.epay.sdk.klvc.verify;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;

import org.json.JSONObject;

public class VerifySmsController extends BaseController {

    private String mobilePhone;
    private String tips;
    private String uuid;
    private boolean isVoice;

    @Keep
    public VerifySmsController(JSONObject info, ControllerCallback callback) {
        super(info, callback);
        if (info == null) {
            return;
        }
        uuid = info.optString("uuid");
        mobilePhone = info.optString("verifyPhone");
    }


    @Override
    public void start(Context context) {
        super.start(context);
        Bundle args = new Bundle();
        args.putString("mobilePhone", mobilePhone);
        VerifyTransparentActivity.start(context, 1, uuid, "verifySms", args);
    }

    @Override
    public void deal(BaseEvent baseEvent) {
        // The base deal handles the event before exit, in the same order as VerifyPwdController.
        super.deal(baseEvent);
        exit(baseEvent);
    }
}
