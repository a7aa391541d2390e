// Stand-in for the NetEase epay SDK's device-registration controller (route "register", named in
// quanoto.ctrl.CtrlManifest), which the tree lacks. There is no payment server: registration asks the
// server, fails, and ends the business unpaid (the app's callback gets a failed EpayEvent).
package com.netease.epay.sdk.register;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/** Registers the app's account and device with the payment server before a business starts. */
public class DeviceRegisterController extends BaseController {

    private final boolean isNeedLoading;

    @Keep
    public DeviceRegisterController(JSONObject json, ControllerCallback callback) {
        super(json, callback);
        isNeedLoading = json != null && json.optBoolean("isNeedLoading", true);
    }

    @Override
    public void start(Context context) {
        super.start(context);
        JSONObject params = new JsonBuilder().addBizType().build();
        if (bus != null && bus.userCredentials != null) {
            LogicUtil.jsonPut(params, "loginId", bus.userCredentials.loginId);
            LogicUtil.jsonPut(params, "loginToken", bus.userCredentials.loginToken);
        }
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        HttpClient.startRequest("register_device.htm", params, isNeedLoading, activity, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object result) {
                exitByCallBack(new ControllerResult("000000", null));
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                exitByCallBack(new ControllerResult(response.retcode, response.retdesc));
                ExitUtil.failCallback(response.retcode, response.retdesc);
                return true;
            }
        });
    }
}
