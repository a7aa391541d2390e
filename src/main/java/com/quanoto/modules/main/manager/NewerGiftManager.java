/*
 * Requests the new-user gift and forwards the result or error code to an optional callback. The
 * parser reads the "newUserPresentReceiveInfo" field as text and parses that into
 * NewerGiftResultModel.
 */
package com.quanoto.modules.main.manager;

import android.text.TextUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.model.newergift.NewerGiftResultModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.json.TimedJson;

import org.json.JSONObject;

public class NewerGiftManager extends CallbackHolder {

    public static void fetchNewerGift(final Callback2<NewerGiftResultModel> callback) {
        final RequestBuilder<NewerGiftResultModel> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getGatewayHost()).setDomain("/gw/dgmobile/newUser/present")
                .setParser(new JsonResponseParser<NewerGiftResultModel>() {
                    @Override
                    public NewerGiftResultModel onSimpleParse(String rawResponse) throws Exception {
                        // An empty body or a missing field yields null, and onSuccess2 still
                        // forwards it, so callers must handle a null model on success.
                        if (TextUtils.isEmpty(rawResponse)) {
                            return null;
                        }
                        final JSONObject json = new JSONObject(rawResponse);
                        if (json.has("newUserPresentReceiveInfo")) {
                            // getString returns the nested value as JSON text, which is then
                            // parsed again into the model.
                            final String child = json.getString("newUserPresentReceiveInfo");
                            return TimedJson.parseBean(child, NewerGiftResultModel.class);
                        }
                        return null;
                    }
                }).setCallback(new QuanotoRequestEngine.ResponseCallback<NewerGiftResultModel>() {
            @Override
            public void onSuccess2(NewerGiftResultModel model) {
                if (callback != null) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onError(int errCode, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(errCode, message);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

}
