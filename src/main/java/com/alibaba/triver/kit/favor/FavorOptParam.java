/*
 * Favorite request parameters that send only the app id and the fixed page and app names.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class FavorOptParam extends RequestParams{

    /**
     * Copy of the app id that toMap reads; the constructor also sets the inherited appId to the
     * same value.
     */
    private String mAppId;

    static {
        ReportUtil.addClassCallTime(-1728566920);
    }

    public FavorOptParam(String appId) {
        this.mAppId = appId;
        this.version = "1.0";
        this.appId = appId;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("miniapp_id", mAppId);
        params.put("page_name", "miniapp_client_container");
        params.put("app_name", "miniapp_client_container");

        return params;
    }
}
