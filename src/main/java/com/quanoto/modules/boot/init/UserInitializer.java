/*
 * Requests the user record from the sp host and hands the result to a RequestCallback. The
 * anonymous parser turns the response body into InitializationUserInfo with fastjson, and the
 * anonymous response callback forwards either the parsed object or the error code and message.
 */
package com.quanoto.modules.boot.init;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestHelper;
import com.quanoto.modules.personal.model.InitializationUserInfo;

/** The signed-in user's info (GET /api/user: names, avatar, VIP, cart count) for the login's follow-up. */
public class UserInitializer {

    public void fetchUserInfo(final RequestCallback callback) {
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/user", RequestHelper.getDefaultParams(), null,
                "/api/user", new JsonResponseParser<InitializationUserInfo>() {
                    @Override
                    public InitializationUserInfo onSimpleParse(String body) {
                        // The whole body is mapped onto the model class. Fields the class does not
                        // declare are ignored by fastjson's default parsing.
                        return JSON.parseObject(body, InitializationUserInfo.class);
                    }
                }, new QuanotoRequestEngine.ResponseCallback<InitializationUserInfo>() {
                    @Override
                    public void onSuccess2(InitializationUserInfo info) {
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onError(int code, String msg, Object extra) {
                        // The extra error payload is dropped, so the caller sees only the code and
                        // the message.
                        callback.onError(code, msg);
                    }
                });
    }
}
