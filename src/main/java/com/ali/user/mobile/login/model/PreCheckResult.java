/*
 * Two public booleans filled from JSON by fastjson; preCheckVerify reads the key
 * "preCheck_verify", while verify uses its field name.
 */
package com.ali.user.mobile.login.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreCheckResult {

    public boolean verify;

    @JSONField(name = "preCheck_verify")
    public boolean preCheckVerify;

    static {
        ReportUtil.addClassCallTime(761424502);
    }

}
