// Stand-in for part of the Ultron dynamic-page engine SDK (com.taobao.android.ultron /
// com.alibaba.android.ultron). A plain stand-in: page data is kept as given; nothing is parsed
// from the server protocol and nothing is requested.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.List;

public class DMEvent implements IDMEvent {

    private final String type;
    private JSONObject fields;
    private JSONObject recorded;
    private final List<IDMComponent> components;

    public DMEvent(String type, JSONObject fields, List<IDMComponent> components) {
        this.type = type;
        this.fields = fields;
        this.components = components;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public JSONObject getFields() {
        return fields;
    }

    @Override
    public List<IDMComponent> getComponents() {
        return components;
    }

    @Override
    public void record() {
        recorded = fields == null ? null : fields.clone();
    }

    @Override
    public void rollBack() {
        if (recorded != null) {
            fields = recorded;
            recorded = null;
        }
    }
}
