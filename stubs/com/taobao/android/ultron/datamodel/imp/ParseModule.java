// Stand-in for the response-parsing module of the Ultron dynamic-page engine SDK
// (com.taobao.android.ultron.datamodel.imp). Nothing is parsed from the server protocol here; only
// the reading of a component's place on the page ("header", "footer", "stickyTop", ...), which the
// page data gives as the component's "position".
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

public class ParseModule {

    private ParseModule() {
    }

    /**
     * The component's "position", read from its node and then from its fields; null for a null
     * component or one without a position.
     */
    public static String getComponentPosition(IDMComponent component) {
        if (component == null) {
            return null;
        }
        JSONObject data = component.getData();
        if (data != null && data.getString("position") != null) {
            return data.getString("position");
        }
        JSONObject fields = component.getFields();
        return fields == null ? null : fields.getString("position");
    }
}
