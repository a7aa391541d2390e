/*
 * Opens one wallet screen picked by an integer type from the caller's JSON: the card list, the
 * settings screen, or a web page whose URL comes from a queried configuration. The constructor
 * stores the type and extras that start then switches on. A missing extra leaves the type at 0,
 * which matches no case, so start opens nothing. When no URL resolves for types 3 to 5, start
 * reports an SDK error through deal, which either exits the SDK or passes the event code to the
 * callback.
 */
package com.netease.epay.sdk.klvc.cardlist;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.content.LocalBroadcastManager;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.qconfig.ConfigQuery;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.klvc.settings.WalletSettingsActivity;
import com.netease.epay.sdk.klvc.wallet.QuanotoPayWebActivity;
import com.netease.epay.sdk.klvc.wallet.QuanotoUrlConfig;
import com.netease.epay.sdk.model.BizType;

import org.json.JSONObject;

public class WalletController extends BaseController {

    private int type;
    private String extraJson;


    @Keep
    public WalletController(JSONObject extra, ControllerCallback controllerCallback){
        super(extra, controllerCallback);
        if(extra != null){
            // optInt gives 0 when the key is absent or not numeric, and 0 opens no screen.
            type = extra.optInt("type");
            // optString gives an empty string rather than null when the key is missing; the value
            // is passed unchanged to the card list.
            extraJson = extra.optString("extras");
        }
    }

    @Override
    @Keep
    public void start(Context context) {
        switch (type){
            case 1:
                Intent intentCardList = new Intent(context, CardListActivity.class);
                intentCardList.putExtra("extras", extraJson);
                context.startActivity(intentCardList);
                break;
            case 2:
                LocalBroadcastManager localBroadcastManager =LocalBroadcastManager.getInstance(context);
                Intent intentSettings = new Intent(context, WalletSettingsActivity.class);
                context.startActivity(intentSettings);
                break;
            case 3:
            // Types 3, 4 and 5 share one web screen; getWalletUrl picks the balance, order or
            // self-help URL by type.
            case 4:
            case 5:
                Intent intentWeb = new Intent(context, QuanotoPayWebActivity.class);
                String url = getWalletUrl();
                if (url == null) {
                    deal(new BaseEvent(ErrorCode.CUSTOM_CODE.SDK_ERROR));
                } else {
                    intentWeb.putExtra("url", url);
                    context.startActivity(intentWeb);
                }

        }
    }

    @Override
    public void deal(BaseEvent event) {

        // With no callback, the SDK exits with the wallet biz type and a fixed "000000" code,
        // whatever the event's code. With a callback, only the event code is passed on.
        if (callback == null) {
            CoreData.biz = BizType.BIZ_WALLET;
            exitSDK(new BaseEvent("000000", null));
        } else {
            exitByCallBack(new ControllerResult(event.code, null));
        }
    }

    private String getWalletUrl() {

        // A null config, or a type outside 3 to 5, gives null, which start turns into an SDK
        // error.
        QuanotoUrlConfig urlConfig = (QuanotoUrlConfig) ConfigQuery.getInstance().queryCfg("NEQuanoToPay_Configuration", new QuanotoUrlConfig());
        if (urlConfig == null) {
            return null;
        }
        switch (type) {
            case 3:
                return urlConfig.balanceUrl;
            case 4:
                return urlConfig.orderUrl;
            case 5:
                return urlConfig.selfHelpUrl;
        }
        return null;
    }
}
