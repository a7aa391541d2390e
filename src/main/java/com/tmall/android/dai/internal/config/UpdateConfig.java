/*
 * Serializable settings filled by fastjson, which maps the JSON key "config_deploy_time" to
 * version and "ena" to enabled.
 */
package com.tmall.android.dai.internal.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class UpdateConfig implements Serializable {

    @JSONField(name = "config_deploy_time")
    public String version;

    @JSONField(name = "ena")
    public int enabled;

    static {
        ReportUtil.addClassCallTime(1530632222);
    }
}
