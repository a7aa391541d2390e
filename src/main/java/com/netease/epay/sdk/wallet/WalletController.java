/*
 * Drives the wallet flow. The constructor reads channel from the config, which stays 0 when the
 * config is null or lacks the key. start passes that channel to the transparent launch activity.
 * deal ends the flow, and onDestroy clears the shared wallet data holder.
 */
package com.netease.epay.sdk.wallet;

import android.content.Context;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.wallet.ui.WalletTransparentActivity;

import org.json.JSONObject;

public class WalletController extends BaseController {

    public int channel = 0;

    @Keep
    public WalletController(JSONObject configJson, ControllerCallback callback) {
        super(configJson, callback);
        if (configJson != null)
            channel = configJson.optInt("channel", 0);
    }

    @Override
    @Keep
    public void start(Context context) {
        WalletTransparentActivity.launch(context, channel);
    }

    @Override
    public void deal(BaseEvent event) {
        // With no callback, the business type and wallet-mode flag are reset and the SDK exits
        // with code 000000. With a callback, the event's own code is passed back instead.
        if (callback == null) {
            CoreData.biz = BizType.BIZ_WALLET;
            CoreData.isOnWalletMode = false;
            exitSDK(new BaseEvent("000000", null));
        } else
            exitByCallBack(new ControllerResult(event.code, null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WalletDataHolder.clear();
    }

}
