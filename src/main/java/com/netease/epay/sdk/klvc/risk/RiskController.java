package com.netease.epay.sdk.klvc.risk;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.klvc.KLConstants;
import com.netease.epay.sdk.klvc.risk.ui.KLRiskActivity;
import com.netease.epay.sdk.klvc.risk.ui.LongRiskPwdFragment;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The "risk" route (the response parser sends a request the server held for a risk check here):
 * opens KLRiskActivity with the password challenge and sends the answer to KLConstants.riskVerifyUrl;
 * a passed check ends the route with "000000", so the held request is sent again. Written from its
 * callers (the route table names it; the tree lacks it).
 */
public class RiskController extends BaseController {

    @Keep
    public RiskController(JSONObject extra, ControllerCallback callback) {
        super(extra, callback);
    }

    @Override
    @Keep
    public void start(Context context) {
        context.startActivity(new Intent(context, KLRiskActivity.class));
    }

    /** KLRiskActivity is up: it shows the challenge. */
    public void onActivityCreated(KLRiskActivity activity) {
        activity.showFrag(LongRiskPwdFragment.newInstance());
    }

    /** Sends the user's answer (the challenge page's content) to the server. */
    public void verify(final FragmentActivity activity, JSONObject content) {
        JSONObject json = new JsonBuilder().build();
        Iterator<String> keys = content.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            LogicUtil.jsonPut(json, key, content.opt(key));
        }
        HttpClient.startRequest(KLConstants.riskVerifyUrl, json, false, activity, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity fragmentActivity, Object result) {
                deal(new BaseEvent("000000", null, activity));
            }
        });
    }

    @Override
    public void deal(BaseEvent event) {
        exit(event);
    }
}
