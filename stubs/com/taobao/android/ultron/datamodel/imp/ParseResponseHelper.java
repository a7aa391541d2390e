// Stand-in for the response parser of the Ultron dynamic-page engine SDK
// (com.taobao.android.ultron.datamodel.imp). It reads only the page shape that the app's own
// callers read: "data" (component nodes by key), "hierarchy" ("root" and "structure": section ->
// component keys), "container" ("data": dynamic template entries) and "global". No other part of
// the server protocol is understood.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

public class ParseResponseHelper {

    private final DMContext context;
    private boolean success;

    public ParseResponseHelper(DMContext context) {
        this.context = context;
    }

    /** True when the last parse found both "data" and "hierarchy". */
    public boolean isSuccess() {
        return success;
    }

    /** A full page: the context's data, hierarchy, templates and components are replaced. */
    public void parseResponse(JSONObject response) {
        success = false;
        if (context == null || response == null) {
            return;
        }
        JSONObject data = response.getJSONObject("data");
        JSONObject hierarchy = response.getJSONObject("hierarchy");
        if (data == null || hierarchy == null) {
            return;
        }
        context.setTemplateList(new ArrayList<DynamicTemplate>());
        context.getComponentMap().clear();
        apply(context, response, data, hierarchy);
        success = true;
    }

    /**
     * A delta already merged with the current page (hierarchy and data complete): templates are
     * added, components of the delta's data are made again; the rest stays.
     */
    static boolean parseDelta(DMContext context, JSONObject delta) {
        if (context == null || delta == null) {
            return false;
        }
        JSONObject data = delta.getJSONObject("data");
        JSONObject hierarchy = delta.getJSONObject("hierarchy");
        if (data == null || hierarchy == null) {
            return false;
        }
        apply(context, delta, data, hierarchy);
        return true;
    }

    private static void apply(DMContext context, JSONObject response, JSONObject data, JSONObject hierarchy) {
        context.setData(data);
        context.setHierarchy(hierarchy);
        context.setStructure(hierarchy.getJSONObject("structure"));
        if (hierarchy.getString("root") != null) {
            context.setRootComponentKey(hierarchy.getString("root"));
        }
        if (response.getJSONObject("global") != null) {
            context.setGlobal(response.getJSONObject("global"));
        }

        List<DynamicTemplate> templates = context.getDynamicTemplateList();
        JSONObject container = response.getJSONObject("container");
        JSONArray templateArr = container == null ? null : container.getJSONArray("data");
        if (templateArr != null) {
            for (int i = 0; i < templateArr.size(); i++) {
                JSONObject item = templateArr.getJSONObject(i);
                if (item != null) {
                    templates.add(new DynamicTemplate(item));
                }
            }
        }

        // Each node becomes a component; its container type is that of the template named by its
        // "type", if any.
        List<IDMComponent> components = new ArrayList<>();
        for (String key : data.keySet()) {
            Object value = data.get(key);
            if (!(value instanceof JSONObject)) {
                continue;
            }
            JSONObject node = (JSONObject) value;
            String containerType = null;
            String type = node.getString("type");
            for (DynamicTemplate template : templates) {
                if (type != null && type.equals(template.name)) {
                    containerType = template.containerType;
                    break;
                }
            }
            DMComponent component = new DMComponent(node, containerType, key);
            context.getComponentMap().put(key, component);
        }
        components.addAll(context.getComponentMap().values());
        context.setComponents(components);
    }
}
