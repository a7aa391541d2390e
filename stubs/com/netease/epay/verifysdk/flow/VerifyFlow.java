// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.verifysdk.callback.CallbackEvent;
import com.netease.epay.verifysdk.controller.base.BaseController;
import com.netease.epay.verifysdk.controller.base.ControllerCallback;
import com.netease.epay.verifysdk.controller.base.ControllerConfig;
import com.netease.epay.verifysdk.controller.base.ControllerRouter;
import com.netease.epay.verifysdk.core.SessionManager;
import com.netease.epay.verifysdk.core.event.EventCenter;
import com.netease.epay.verifysdk.ui.FaceTransparentActivity;
import com.netease.epay.verifysdk.ui.bankcard.BankCardRecognizeController;
import com.netease.epay.verifysdk.ui.id.IDCardRecognizeController;

/**
 * One verification, as the launch bundle's "verifyType" names it: "face" (FaceTransparentActivity with the
 * bundle's "maskName"), "idcard" or "bankcard" (the scan business of that card, with the bundle as its
 * parameters). Its pages' result ends it: "000000" through onSuccess, anything else through onResult.
 */
public abstract class VerifyFlow {

    public static final String KEY_TYPE = "verifyType";
    public static final String TYPE_FACE = "face";
    public static final String TYPE_ID_CARD = "idcard";
    public static final String TYPE_BANK_CARD = "bankcard";

    private final Activity origin;
    private final Bundle bundle;

    private final CallbackEvent pageResult = new CallbackEvent() {
        @Override
        public void onCallback(String code, String msg) {
            end(code, msg);
        }
    };

    public VerifyFlow(Activity origin, Bundle bundle) {
        this.origin = origin;
        this.bundle = bundle;
    }

    public void start() {
        String type = bundle == null ? null : bundle.getString(KEY_TYPE);
        if (TYPE_FACE.equals(type)) {
            EventCenter.register(CallbackEvent.class, pageResult);
            origin.startActivity(new Intent(origin, FaceTransparentActivity.class)
                    .putExtra("maskName", bundle.getString("maskName")));
        } else if (TYPE_ID_CARD.equals(type) || TYPE_BANK_CARD.equals(type)) {
            EventCenter.register(CallbackEvent.class, pageResult);
            ControllerConfig config = new ControllerConfig(bundle);
            ControllerCallback done = new ControllerCallback() {
                @Override
                public void onResult(String code, String msg, Object obj) {
                    SessionManager.result = obj;
                    end(code, msg);
                }
            };
            BaseController controller = TYPE_ID_CARD.equals(type) ? new IDCardRecognizeController(config, done)
                    : new BankCardRecognizeController(config, done);
            ControllerRouter.start(origin, controller);
        } else {
            onResult("-101", "SDK内部出现错误退出");
        }
    }

    private void end(String code, String msg) {
        EventCenter.unregister(CallbackEvent.class, pageResult);
        if ("000000".equals(code)) {
            onSuccess();
        } else {
            onResult(code, msg);
        }
    }

    public abstract void onResult(String code, String msg);

    public abstract void onSuccess();
}
