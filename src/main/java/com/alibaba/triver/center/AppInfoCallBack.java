/*
 * Receives the outcome of an app-info request for an appId: either the resulting AppModel list or
 * an error code with its result text and data.
 */
package com.alibaba.triver.center;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface AppInfoCallBack {
    void onSuccess(String appId, List<AppModel> appModels);

    void onError(String appId, String code, String result, JSONObject data);
}
