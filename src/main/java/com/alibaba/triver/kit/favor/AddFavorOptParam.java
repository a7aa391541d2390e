/*
 * Parameters for adding a favorite. toMap always sends the app id, fixed page and app names and a
 * fixed spm_id. It adds pre_spm_id only for a non-empty spm and skip_notify_account only when that
 * flag is true.
 */
package com.alibaba.triver.kit.favor;

import android.text.TextUtils;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class AddFavorOptParam extends RequestParams{

    private String spm;

    /**
     * Defaults to false, so the two-argument constructor never sends skip_notify_account.
     */
    private boolean skipNotifyAccount = false;

    static {
        ReportUtil.addClassCallTime(-1957554345);
    }

    public AddFavorOptParam(String appId,String spm) {
        this.version = "1.0";
        this.appId = appId;
        this.spm = spm;
    }

    /**
     * @param skipNotifyAccount 如果 true skip NotifyAccount
     */
    public AddFavorOptParam(String appId,String spm, boolean skipNotifyAccount) {
        this.version = "1.0";
        this.appId = appId;
        this.spm = spm;
        this.skipNotifyAccount = skipNotifyAccount;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();

        params.put("miniapp_id", appId);
        params.put("page_name", "miniapp_client_container");
        params.put("app_name", "miniapp_client_container");
        // An empty or null spm omits pre_spm_id entirely rather than sending an empty value.
        if(!TextUtils.isEmpty(spm))
            params.put("pre_spm_id", spm);
        params.put("spm_id", "miniapp_page");
        if(skipNotifyAccount)
            params.put("skip_notify_account",true);
        return params;
    }
}
