/*
 * Starts the phone-change flow and ends it when a result arrives. The constructor reads an
 * optional cbgCustom flag from the caller's JSON. start opens the entrance screen with that flag.
 * deal asks the activity manager to pop and finish the activities above the entrance screen, then
 * passes the event to exit.
 */
package com.netease.epay.sdk.rephone;

import android.content.Context;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.rephone.ui.ChangePhoneEntranceActivity;

import org.json.JSONObject;

public class ModifyPhoneController extends BaseController {

    private boolean cbgCustom = false;

    @Keep
    public ModifyPhoneController(JSONObject param, ControllerCallback callback) {
        super(param, callback);

        if (param != null) {
            // A null param or a missing key leaves the flag false. The entrance screen then skips
            // its own layout and runs the precheck at once.
            cbgCustom = param.optBoolean("cbgCustom", false);
        }
    }

    @Override
    @Keep
    public void deal(BaseEvent event) {
        FrameworkActivityManager.getInstance().popAndFinishAboveTargetClass(ChangePhoneEntranceActivity.class);
        exit(event);
    }

    @Override
    @Keep
    public void start(Context context) {
        super.start(context);
        ChangePhoneEntranceActivity.start(context, cbgCustom);
    }
}
