// Stand-in for part of the Taobao AbilityKit SDK (com.taobao.android.abilitykit): abilities that templates call.
// A plain stand-in: it keeps what is registered and runs no ability by itself.
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

public abstract class AKAbilityExecuteResult {
    protected JSONObject result;

    public JSONObject getResult() {
        return result;
    }
}
