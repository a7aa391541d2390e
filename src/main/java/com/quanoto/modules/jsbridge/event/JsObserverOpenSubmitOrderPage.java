/*
 * Opens the order submission flow from page params. The whole params object is parsed into a
 * LaunchPayModel, an optional trackDataForAos object is turned into a SkipAction attached to the
 * model, and the pay launcher starts with request code 303 and a callback that never intercepts.
 * The page is never answered, and any throwable is logged.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.ServiceRegistry;

import app.log.KLog;
import app.pay.PayLauncher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.track.SkipAction;

import java.util.Map;

import net.melsatia.ContextJsonCallback;

public class JsObserverOpenSubmitOrderPage implements JsObserver {
    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            LaunchPayModel model = JSON.parseObject(params.toJSONString(), LaunchPayModel.class);

            boolean skipJsTrack = false;
            Map utKeyMap = null;
            Map extKeyMap = null;
            SkipAction skipAction = null;
            // Cases: utkeys present sends its map to buildExtKeys, params present sends its map to
            // buildUTKeys, and when neither is present the whole trackDataForAos map becomes
            // extKeyMap for the final build. Example: {"params":{"a":1}} gives UT keys {a:1} and a
            // null extKeyMap.
            if (params.containsKey("trackDataForAos")) {
                skipAction = new SkipAction();
                JSONObject jsonObject;
                jsonObject = params.getJSONObject("trackDataForAos");
                if (jsonObject != null && jsonObject.containsKey("utkeys")) {
                    skipJsTrack = true;
                    utKeyMap = JSON.parseObject(jsonObject.getJSONObject("utkeys").toJSONString(), Map.class);
                    skipAction.startBuild().buildExtKeys(utKeyMap);
                }

                if (jsonObject != null && jsonObject.containsKey("params")) {
                    skipJsTrack = true;
                    Map paramsMap = JSON.parseObject(jsonObject.getJSONObject("params").toJSONString(), Map.class);
                    skipAction.startBuild().buildUTKeys(paramsMap);
                }

                if (!skipJsTrack) {
                    extKeyMap = JSON.parseObject(JSON.toJSONString(jsonObject), Map.class);
                }
            }
            // skipAction exists whenever the trackDataForAos key is present, and the final build
            // then commits with extKeyMap, which is null if utkeys or params were found.
            if (skipAction != null) {
                skipAction.startBuild().buildExtKeys(extKeyMap).commit();
            }

            model.skipAction = skipAction;
            PayLauncher payLauncher = ServiceRegistry.getService(PayLauncher.class);
            payLauncher.launchPay(context, model, 303, null, new PayLauncher.PayCallback() {
                @Override
                public boolean shouldIntercept() {
                    return false;
                }
            });
        } catch (Throwable throwable) {
            KLog.errorWithThrowable("app", "JsObserverOpenSubmitOrderPage", "openSubmitOrderPage", throwable);
        }
    }

    @Override
    public String getJsMethod() {
        return "openSubmitOrderPage";
    }
}
