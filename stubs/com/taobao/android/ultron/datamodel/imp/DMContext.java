// Stand-in for part of the Ultron dynamic-page engine SDK (com.taobao.android.ultron /
// com.alibaba.android.ultron). A plain stand-in: page data is kept as given; nothing is parsed
// from the server protocol and nothing is requested.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DMContext implements IDMContext {

    private final List<IDMComponent> components = new ArrayList<>();
    private JSONObject global = new JSONObject();
    private JSONObject data;
    private final DMEngine engine = new DMEngine();
    // "structure": each key names a list of component keys; componentMap holds the components by key.
    private JSONObject structure = new JSONObject();
    private final Map<String, DMComponent> componentMap = new LinkedHashMap<>();
    private List<DynamicTemplate> templateList;
    private String rootComponentKey;

    // The page hierarchy as the response gives it: "root" and "structure".
    private JSONObject hierarchy = new JSONObject();

    public DMContext() {
    }

    /** The flag (the engine's submit-all mode) is kept; this stand-in behaves the same either way. */
    public DMContext(boolean submitAll) {
        this.submitAll = submitAll;
    }

    private boolean submitAll;

    public boolean isSubmitAll() {
        return submitAll;
    }

    public JSONObject getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(JSONObject hierarchy) {
        this.hierarchy = hierarchy == null ? new JSONObject() : hierarchy;
    }

    /** The dynamic templates of the page; an empty list (kept as the template list) before any parse. */
    public List<DynamicTemplate> getDynamicTemplateList() {
        if (templateList == null) {
            templateList = new ArrayList<>();
        }
        return templateList;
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

    public JSONObject getStructure() {
        return structure;
    }

    public void setStructure(JSONObject structure) {
        this.structure = structure == null ? new JSONObject() : structure;
    }

    public Map<String, DMComponent> getComponentMap() {
        return componentMap;
    }

    public List<DynamicTemplate> getTemplateList() {
        return templateList;
    }

    public void setTemplateList(List<DynamicTemplate> templateList) {
        this.templateList = templateList;
    }

    public String getRootComponentKey() {
        return rootComponentKey;
    }

    public void setRootComponentKey(String rootComponentKey) {
        this.rootComponentKey = rootComponentKey;
    }
}
