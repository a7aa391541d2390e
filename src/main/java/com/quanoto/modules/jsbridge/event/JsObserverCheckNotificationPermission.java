/*
 * Gets ListCardProvider from ServiceRegistry and asks it to render the "flutter_jsbridge" card,
 * passing a NotificationListener. The enable and disable callbacks reply
 * {"isNotificationEnabled":true or false}. The no-dialog callback sends nothing. Exceptions thrown
 * while the card is being set up reply with errCode "-1", errMsg and errDetail instead.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.notification.NotificationListener;

import app.notification.NotificationDialogCallback;

import app.card.contract.ListCardProvider;

import net.melsatia.ContextJsonCallback;

/**
 * 获取通知权限
 */
public class JsObserverCheckNotificationPermission implements JsObserver {
    @Override
    public void onEvent(final Context context, final int msgId, JSONObject jsonObject, final ContextJsonCallback callback)
            throws JSONException, NumberFormatException {
        try {
            // If the registry returns no provider, the renderCard call throws and the catch below
            // sends the error reply.
            ListCardProvider provider = ServiceRegistry.getService(ListCardProvider.class);
            provider.renderCard(context, "flutter_jsbridge", 0, new NotificationListener() {
                @Override
                public void onNotificationEnable() {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isNotificationEnabled", true);
                    callback.onCallback(context, msgId, jsonObject);
                }

                @Override
                public void onNotificationDisabled(NotificationDialogCallback dialogCallback) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isNotificationEnabled", false);
                    callback.onCallback(context, msgId, jsonObject);
                }

                // This case sends no reply to JS.
                @Override
                public void shouldNotShowDialogOrBanner(NotificationDialogCallback dialogCallback) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject errorJson = new JSONObject();
            // errCode is the string "-1", not a number.
            errorJson.put("errCode", "-1");
            errorJson.put("errMsg", e.getMessage());
            errorJson.put("errDetail", e);
            callback.onCallback(context, msgId, errorJson);
        }
    }

    @Override
    public String getJsMethod() {
        return "checkNotificationPermission";
    }
}
