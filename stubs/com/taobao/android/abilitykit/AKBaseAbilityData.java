// Stand-in for part of the Taobao AbilityKit SDK (com.taobao.android.abilitykit): abilities that templates call.
// A plain stand-in: it keeps what is registered and runs no ability by itself.
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

/** The parameters a template passes to an ability. */
public class AKBaseAbilityData {
    private final JSONObject params;

    public AKBaseAbilityData(JSONObject params) {
        this.params = params != null ? params : new JSONObject();
    }

    public JSONObject getParams() {
        return params;
    }

    public String getString(String key) {
        return params.getString(key);
    }

    public JSONObject getJSONObject(String key) {
        return params.getJSONObject(key);
    }

    public Boolean getBoolean(String key) {
        return params.getBoolean(key);
    }
}
