package com.quanoto.spring.manager;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;

import org.json.JSONObject;

import java.util.List;

import app.util.PreferenceUtils;

/**
 * The goods requests of the login: the share marks (a goods page opened from someone's share, kept in
 * "share_marks" by the goods pages) saved while nobody was signed in go up to the account that signs in.
 */
public class GoodsApi {

    public static void sync() {
        Object marks = PreferenceUtils.readObject("share_marks");
        if (!(marks instanceof List) || ((List<?>) marks).isEmpty()) {
            return;
        }
        new HttpRequests().postJson(ApiConfig.HOST, "/api/user/sharemarks", RequestHeaders.buildCommonHeaders(),
                JSON.toJSONString(marks), "/api/user/sharemarks", new HttpRequests.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        PreferenceUtils.removeKey("share_marks");
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                    }
                });
    }
}
