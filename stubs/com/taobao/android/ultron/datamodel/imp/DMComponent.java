// Stand-in for part of the Ultron dynamic-page engine SDK (com.taobao.android.ultron /
// com.alibaba.android.ultron). A plain stand-in: page data is kept as given; nothing is parsed
// from the server protocol and nothing is requested.
// A component made from its JSON node: "tag", "type", "id", "fields" and "events"
// (an object of arrays of {type, fields}).
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DMComponent implements IDMComponent {

    private final JSONObject data;
    private final String key;
    private final String containerType;
    private IDMComponent parent;
    private final List<IDMComponent> children = new ArrayList<>();
    private Map<String, List<IDMEvent>> eventMap;
    private JSONObject recordedFields;

    public DMComponent(JSONObject data, String containerType, String key) {
        this.data = data == null ? new JSONObject() : data;
        this.containerType = containerType;
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getTag() {
        return data.getString("tag");
    }

    @Override
    public String getType() {
        return data.getString("type");
    }

    @Override
    public String getId() {
        return data.getString("id");
    }

    @Override
    public String getContainerType() {
        return containerType;
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public JSONObject getFields() {
        JSONObject fields = data.getJSONObject("fields");
        if (fields == null) {
            fields = new JSONObject();
            data.put("fields", fields);
        }
        return fields;
    }

    @Override
    public IDMComponent getParent() {
        return parent;
    }

    public void setParent(IDMComponent parent) {
        this.parent = parent;
    }

    @Override
    public List<IDMComponent> getChildren() {
        return children;
    }

    public void addChild(IDMComponent child) {
        if (child != null) {
            children.add(child);
            if (child instanceof DMComponent) {
                ((DMComponent) child).parent = this;
            }
        }
    }

    @Override
    public synchronized Map<String, List<IDMEvent>> getEventMap() {
        if (eventMap == null) {
            eventMap = new HashMap<>();
            JSONObject events = data.getJSONObject("events");
            if (events != null) {
                for (String trigger : events.keySet()) {
                    JSONArray array = events.getJSONArray(trigger);
                    List<IDMEvent> list = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject e = array.getJSONObject(i);
                            if (e != null) {
                                list.add(new DMEvent(e.getString("type"), e.getJSONObject("fields"), null));
                            }
                        }
                    }
                    eventMap.put(trigger, list);
                }
            }
        }
        return eventMap;
    }

    /** The "status" of the node (0 when absent). */
    @Override
    public int getStatus() {
        return data.getIntValue("status");
    }

    @Override
    public boolean isLastChild() {
        if (parent == null) {
            return true;
        }
        List<IDMComponent> siblings = parent.getChildren();
        return siblings.isEmpty() || siblings.get(siblings.size() - 1) == this;
    }

    @Override
    public void record() {
        recordedFields = getFields().clone();
    }

    @Override
    public void rollBack() {
        if (recordedFields != null) {
            data.put("fields", recordedFields);
            recordedFields = null;
        }
    }

    public JSONObject toJsonInfo() {
        JSONObject info = new JSONObject();
        info.put("key", key);
        info.put("containerType", containerType);
        info.put("data", data);
        return info;
    }
}
