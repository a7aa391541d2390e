package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.activity.ActivityData;

import org.json.JSONObject;

/**
 * The activity list answer, read as the activity detail answer is: result.activity holds the
 * activities and modules (parsed by ActivityParser.parseSpecialList), hasMore sits outside result.
 */
final class ActivityDataCallback implements HttpRequests.ErrorCallback {
    private final ActivityParser activityParser;
    private final BaseApi.ResultCallback callback;

    ActivityDataCallback(ActivityParser parser, BaseApi.ResultCallback resultCallback) {
        activityParser = parser;
        callback = resultCallback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        ActivityData data = new ActivityData();
        data.setHasMore(jsonObject.optInt("hasMore"));
        JSONObject result = jsonObject.optJSONObject("result");
        data.setActivity(activityParser.parseSpecialList(result == null ? null : result.optString("activity")));
        callback.onSuccess(data);
    }
}
