package com.quanoto.framework.net;

import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

import java.util.Map;

/**
 * A GET of host + path with the given params and headers, tracked under tag: the body goes through
 * the parser and its result to the callback's onSuccess; a parser that throws or a failed request
 * goes to onFailure.
 */
public class HttpRequest {

    public void execute(String host, String path, Map<String, String> params, Map<String, String> headers, String tag,
                        final HttpRequests.ResponseParser parser, final HttpRequests.HttpCallback callback) {
        new HttpRequests().getWithHeaders(host, path, params, headers, tag, new HttpRequests.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                Object parsed;
                try {
                    parsed = parser != null ? parser.parse(body) : body;
                } catch (Exception e) {
                    callback.onFailure(-90001, e.getMessage(), null);
                    return;
                }
                callback.onSuccess(parsed);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onFailure(errorCode, msg, null);
            }
        });
    }
}
