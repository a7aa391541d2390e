/*
 * Parameters for removing a favorite: the app id, fixed page and app names, and
 * skip_notify_account when asked for.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class RemoveFavorOptParam extends RequestParams {

    /**
     * Stays false with the one-argument constructor.
     */
    private boolean skipNotifyAccount = false;

    static {
        ReportUtil.addClassCallTime(953595732);
    }

    public RemoveFavorOptParam(String appId) {
        this.version = "1.0";
        this.appId = appId;
    }

    public RemoveFavorOptParam(String appId,boolean skipNotify) {
        this.version = "1.0";
        this.skipNotifyAccount = skipNotify;
        this.appId = appId;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("miniapp_id", appId);
        params.put("page_name", "miniapp_client_container");
        params.put("app_name", "miniapp_client_container");
        // The key is omitted rather than sent as false when skipping is not requested.
        if(skipNotifyAccount)
            params.put("skip_notify_account",true);
        return params;
    }

}
