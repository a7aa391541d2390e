// Stand-in for part of the Ultron dynamic-page engine SDK (com.taobao.android.ultron /
// com.alibaba.android.ultron). A plain stand-in: request data is the page's own component data
// written out as JSON (keyed by component key); no server protocol is built.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

public class DMEngine {

    /** The data of one component, for a request that refreshes that component. */
    public String asyncRequestData(DMContext context, IDMComponent component) {
        JSONObject data = new JSONObject();
        if (component != null && component.getKey() != null) {
            data.put(component.getKey(), component.getData());
        }
        return data.toJSONString();
    }

    /** The data of every component of the page, for a submit request. */
    public String submitRequestData(DMContext context) {
        JSONObject data = new JSONObject();
        if (context != null) {
            for (IDMComponent component : context.getComponents()) {
                if (component != null && component.getKey() != null) {
                    data.put(component.getKey(), component.getData());
                }
            }
        }
        return data.toJSONString();
    }

    /**
     * Takes in a delta response that the caller has already merged with the current page
     * (complete hierarchy and data); false when it lacks "data" or "hierarchy".
     */
    public boolean parseDeltaProcess(DMContext context, JSONObject delta) {
        return ParseResponseHelper.parseDelta(context, delta);
    }
}
