// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron), written for
// the SDK files of the tree that it works with (it needs them). A plain stand-in: page data is kept as
// given; nothing is parsed from the server protocol and nothing is requested.
package com.alibaba.android.ultron.event.base;

import android.content.Context;

import com.alibaba.android.ultron.vfw.instance.IUltronInstance;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

public class UltronEvent {

    private Context context;
    private IUltronInstance ultronInstance;
    private String eventType;
    private IDMComponent component;
    private Object eventParams;
    private String triggerArea;
    private final Map<String, Object> extraData = new HashMap<>();

    public Context getContext() {
        return context;
    }

    public UltronEvent setContext(Context context) {
        this.context = context;
        return this;
    }

    public IUltronInstance getUltronInstance() {
        return ultronInstance;
    }

    public UltronEvent setUltronInstance(IUltronInstance instance) {
        this.ultronInstance = instance;
        return this;
    }

    public String getEventType() {
        return eventType;
    }

    public UltronEvent setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public IDMComponent getComponent() {
        return component;
    }

    public UltronEvent setComponent(IDMComponent component) {
        this.component = component;
        return this;
    }

    public Object getEventParams() {
        return eventParams;
    }

    public UltronEvent setEventParams(Object eventParams) {
        this.eventParams = eventParams;
        return this;
    }

    public String getTriggerArea() {
        return triggerArea;
    }

    public UltronEvent setTriggerArea(String triggerArea) {
        this.triggerArea = triggerArea;
        return this;
    }

    public Object getExtraData(String key) {
        return extraData.get(key);
    }

    public UltronEvent setExtraData(String key, Object value) {
        if (key != null) {
            extraData.put(key, value);
        }
        return this;
    }

    public Map<String, Object> getExtraMap() {
        return extraData;
    }
}
