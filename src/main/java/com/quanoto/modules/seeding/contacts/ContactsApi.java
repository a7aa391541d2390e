/*
 * Builds two POST requests to the community host and runs them on a new QuanotoRequestEngine, each
 * with its own parser. The shared forward adapter routes the engine's success or error to the
 * caller's RequestCallback2. The registered check puts the phone list in the body under
 * "phoneList"; the invitation report sends an empty body.
 */
package com.quanoto.modules.seeding.contacts;

import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts page's two requests on the community host: which of the given (encrypted) phone
 * numbers belong to registered users, answered as the list of those numbers, and the report that
 * the user sent an invitation.
 */
public class ContactsApi {

    public static void checkRegistered(List<String> phoneList, final RequestCallbacks.RequestCallback2<List<String>> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("phoneList", phoneList);
        RequestBuilder<List<String>> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getCommunityHost());
        builder.setPath("/api/user/contact/registered");
        builder.setBody(body);
        builder.setParser(new JsonResponseParser<List<String>>() {
            @Override
            public List<String> onSimpleParse(String data) throws Exception {
                // An empty answer body yields null rather than an empty list, so the callback may
                // receive null as well as a list; any other body is read as a JSON array of
                // strings.
                return TextUtils.isEmpty(data) ? null : JsonUtils.parseArray(data, String.class);
            }
        });
        builder.setCallback(forward(callback));
        new QuanotoRequestEngine().post(builder);
    }

    public static void reportInvitation(final RequestCallbacks.RequestCallback2<Object> callback) {
        RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getCommunityHost());
        builder.setPath("/api/user/contact/invite");
        builder.setBody(new HashMap<String, Object>());
        builder.setParser(new JsonResponseParser<Object>() {
            @Override
            public Object onSimpleParse(String data) throws Exception {
                // The raw body text is passed on unparsed as the result.
                return data;
            }
        });
        builder.setCallback(forward(callback));
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Adapts the engine's callback to RequestCallback2: with a null callback both outcomes are
     * dropped, and on error only the code and message reach the caller, without the extra object.
     */
    private static <T> QuanotoRequestEngine.ResponseCallback<T> forward(final RequestCallbacks.RequestCallback2<T> callback) {
        return new QuanotoRequestEngine.ResponseCallback<T>() {
            @Override
            public void onSuccess2(T result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        };
    }
}
