/*
 * Controls the change of the security phone. start opens ChangePhoneEntranceActivity. deal closes
 * every activity stacked above that activity, then exits with the event.
 */
package com.netease.epay.sdk.klvc.rephone;

import android.content.Context;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.klvc.rephone.ui.ChangePhoneEntranceActivity;

import org.json.JSONObject;

public class ModifyPhoneController extends BaseController {

    private String userPhone;

    @Keep
    public ModifyPhoneController(JSONObject params, ControllerCallback controllerCallback) {
        super(params, controllerCallback);
        // optString gives an empty string, not null, when verifyPhone is absent.
        userPhone = params.optString("verifyPhone");
    }

    public String userPhone() {
        return userPhone;
    }

    @Keep
    @Override
    public void deal(BaseEvent event) {
        FrameworkActivityManager.getInstance().popAndFinishAboveTargetClass(ChangePhoneEntranceActivity.class);
        exit(event);
    }

    @Keep
    @Override
    public void start(Context context) {
        super.start(context);
        ChangePhoneEntranceActivity.start(context);
    }

}
