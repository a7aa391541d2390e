/*
 * Opens the online bank H5 payment page and ends the SDK flow when an event comes back. The
 * constructor reads h5BankUrl and bankId from params. It sets hasMerchantWalletStrategy when the
 * bus's appParam JSON holds a merchantWalletPayStrategy object. start then launches
 * H5OnLineBankPayActivity with the URL. deal passes the event to the caller's callback if there is
 * one; otherwise it cleans SDK state and exits. In both cases it then finishes the event's
 * activity.
 */
package com.netease.epay.sdk.pay;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.pay.ui.H5OnLineBankPayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class H5OnLineBankController extends BaseController {
    // 必要因子
    public String h5BankUrl;
    public String bankId;   // 银行id

    public boolean hasMerchantWalletStrategy;// appParam 中是否带有 merchantWalletPayStrategy

    @Keep
    public H5OnLineBankController(JSONObject params, ControllerCallback callback) {
        super(params, callback);
        hasMerchantWalletStrategy = false;
        // optString gives an empty string rather than null for a missing key, so these fields are
        // never null after construction.
        h5BankUrl = params.optString("h5BankUrl");
        bankId = params.optString("bankId");
        // appParam is parsed only when non-empty. If it is malformed JSON, the error is logged and
        // the flag stays false.
        if (!TextUtils.isEmpty(getBus().appParam)) {
            try {
                JSONObject appParamObj = new JSONObject(getBus().appParam);
                if (appParamObj.optJSONObject("merchantWalletPayStrategy") != null) {
                    hasMerchantWalletStrategy = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @Keep
    public void start(Context activity) {
        openH5BankPage(activity, h5BankUrl);
    }

    private void openH5BankPage(Context activity, String h5BankUrl) {
        H5OnLineBankPayActivity.launch(activity, h5BankUrl);
    }

    @Override
    public void deal(BaseEvent msg) {
        super.deal(msg);
        if (callback != null) {
            exitByCallBack(new ControllerResult(msg));
        } else {
            SdkCleaner.clean();
            exitSDK(msg);
        }
        // The activity is finished only if the event carries one that is not already finishing, so
        // it is not finished twice.
        if (msg.activity != null && !msg.activity.isFinishing()) {
            msg.activity.finish();// 关闭当前页面
        }
    }
}
