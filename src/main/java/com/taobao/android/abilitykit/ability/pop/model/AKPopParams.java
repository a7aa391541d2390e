/*
 * Common pop parameters parsed from one JSON object: the config, an id, gravity, a url with query
 * parameters appended, and a business id. Subclasses call this constructor first and then read
 * their own fields.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.utils.JsonUtil;
import com.taobao.android.abilitykit.utils.Utils;

/**
 * 模态弹层参数
 */
public class AKPopParams {

    public AKPopConfig popConfig;
    public String popId;
    public String gravity;
    public String url;
    public String bizId;

    public AKPopParams(JSONObject params) {
        JSONObject config = JsonUtil.getJSONObject(params, "popConfig", null);
        // Passes null to initWithJson when "popConfig" is absent, so its defaults come from
        // JsonUtil's handling of a null object.
        this.popConfig = AKPopConfig.initWithJson(config);
        this.popId = JsonUtil.getString(params, "popId", null);
        if (TextUtils.isEmpty(this.popId)) {
            // A missing or empty popId falls back to the current epoch milliseconds as text; two
            // pops built in the same millisecond get the same id.
            this.popId = String.valueOf(System.currentTimeMillis());
        }

        this.gravity = JsonUtil.getString(params, "gravity", null);
        /// 将queryParams拼接到Url中
        this.url = JsonUtil.getString(params, "url", null);
        JSONObject queryParams = JsonUtil.getJSONObject(params, "queryParams", null);
        // Merges "queryParams" into the url; url may be null here when the key is missing.
        this.url = Utils.assembleUrlParams(this.url, queryParams);
        this.bizId = JsonUtil.getString(params, "bizId", "");
    }
}
