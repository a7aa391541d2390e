// Stand-in for part of the Ultron dynamic-page engine SDK (com.taobao.android.ultron /
// com.alibaba.android.ultron). A plain stand-in: page data is kept as given; nothing is parsed
// from the server protocol and nothing is requested.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.List;

public class DMContext implements IDMContext {

    private final List<IDMComponent> components = new ArrayList<>();
    private JSONObject global = new JSONObject();
    private JSONObject data;
    private final DMEngine engine = new DMEngine();

    public DMContext() {
    }

    public DMEngine getEngine() {
        return engine;
    }

    @Override
    public List<IDMComponent> getComponents() {
        return components;
    }

    public void setComponents(List<IDMComponent> list) {
        components.clear();
        if (list != null) {
            components.addAll(list);
        }
    }

    @Override
    public IDMComponent getComponentByName(String key) {
        if (key == null) {
            return null;
        }
        for (IDMComponent c : components) {
            if (key.equals(c.getKey())) {
                return c;
            }
        }
        return null;
    }

    @Override
    public JSONObject getGlobal() {
        return global;
    }

    public void setGlobal(JSONObject global) {
        this.global = global == null ? new JSONObject() : global;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
