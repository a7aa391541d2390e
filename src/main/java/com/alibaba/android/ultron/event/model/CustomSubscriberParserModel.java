/*
 * Holds a type string, the Ultron instance and a map of named values. getCustomValue casts the
 * stored value to whatever type the caller expects, so a type mismatch throws ClassCastException
 * at the caller's assignment.
 */
package com.alibaba.android.ultron.event.model;

import android.text.TextUtils;

import com.alibaba.android.ultron.vfw.instance.IUltronInstance;

import java.util.HashMap;
import java.util.Map;

public class CustomSubscriberParserModel {

    String                  type;
    Map<String, Object>     customMap;
    IUltronInstance         mInstance;

    public CustomSubscriberParserModel(IUltronInstance instance) {
        mInstance = instance;
        customMap = new HashMap<String, Object>();
    }

    public void addCustomValue(String key, Object object){
        // Null or empty keys are dropped without a message.
        if(TextUtils.isEmpty(key)){
            return;
        }
        // A repeated key replaces the earlier value; null values are stored.
        customMap.put(key, object);
    }

    public Map<String, Object> getCustomMap() {
        return customMap;
    }

    public <T> T  getCustomValue(String key) {
        // Returns null for a key that was never added.
        return (T) customMap.get(key);
    }

    public String getType() {
        return type;
    }

    public IUltronInstance getUltronInstance() {
        return mInstance;
    }

    public void setType(String type) {
        this.type = type;
    }
}
