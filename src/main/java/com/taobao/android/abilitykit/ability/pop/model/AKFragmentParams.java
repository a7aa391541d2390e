/*
 * Pop parameters for content hosted by a fragment. The base class first parses the common pop
 * fields, then this reads the fragment class name and its data from the nested "content" object.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.utils.JsonUtil;

public final class AKFragmentParams extends AKPopParams {

    private String fragmentClass;
    private JSONObject data;

    public AKFragmentParams(JSONObject params) {
        super(params);

        JSONObject content = JsonUtil.getJSONObject(params, "content", null);
        // Without "content", fragmentClass and data both stay null.
        if (content == null) {
            return;
        }

        setFragmentClass(JsonUtil.getString(content, "fragmentClass", null));

        JSONObject fragData = JsonUtil.getJSONObject(content, "data", null);
        if (fragData == null) {
            // A missing "data" becomes an empty object, so data is never null when "content"
            // exists.
            fragData = new JSONObject(0);
        }

        setData(fragData);
    }

    public final JSONObject getData() {
        return data;
    }

    public final void setData(JSONObject data) {
        this.data = data;
    }

    public final String getFragmentClass() {
        return fragmentClass;
    }

    public final void setFragmentClass(String str) {
        this.fragmentClass = str;
    }
}
