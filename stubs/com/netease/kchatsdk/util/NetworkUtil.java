// Stand-in for the NetEase chat SDK's response reader (com.netease.kchatsdk.util.NetworkUtil): the
// JSON object of a successful response's body, or null.
package com.netease.kchatsdk.util;

import org.json.JSONObject;

import okhttp3.Response;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static JSONObject getJsonResponse(Response response) {
        if (response == null || !response.isSuccessful() || response.body() == null) {
            return null;
        }
        try {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            LogUtil.e("kchat_NetworkUtil", e.toString());
            return null;
        }
    }
}
