/*
 * Holds a JSON document and a list of IDMComponent objects and answers lookups over them. bindData
 * replaces both references. updateData and updateDataKeys copy values from the nested "data"
 * object of a newer JSON into the held nested "data" object, but only for keys it already has, so
 * no key is ever added. The tag lookups walk the component list and match on either a component's
 * own tag or its parent's tag, returning the other side of that pair.
 */
package com.quanoto.modules.main.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import com.quanoto.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UltronDataWrapper {
    public List<IDMComponent> components;
    public JSONObject data;

    /**
     * Both references are stored as given; the update methods later write into the nested "data"
     * object reached from this JSON rather than replacing it.
     */
    public void bindData(JSONObject data, List<IDMComponent> components) {
        this.data = data;
        this.components = components;
    }

    /**
     * Returns without change when either JSON or either nested "data" object is null. Example:
     * current {a:1,b:2} updated with {b:5,c:9} becomes {a:1,b:5}, and c is dropped.
     */
    public void updateData(JSONObject data) {
        JSONObject current = this.data;
        if (current == null || data == null) {
            return;
        }
        JSONObject currentFields = current.getJSONObject("data");
        JSONObject newFields = data.getJSONObject("data");
        if (currentFields == null || newFields == null) {
            return;
        }
        for (String key : newFields.keySet()) {
            if (currentFields.containsKey(key)) {
                currentFields.put(key, newFields.get(key));
            }
        }
    }

    @Deprecated
    public void updateDataKeys(ArrayList<String> keys, JSONObject newData) {
        JSONObject current;
        if (keys == null || keys.size() == 0 || newData == null || (current = this.data) == null) {
            return;
        }
        JSONObject currentFields = current.getJSONObject("data");
        JSONObject newFields = newData.getJSONObject("data");
        if (currentFields == null || newFields == null) {
            return;
        }
        // Only listed keys are copied, and only when both sides hold them. Example: keys [b,c],
        // current {a:1,b:2}, new {b:5} gives {a:1,b:5}, and c is skipped.
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (currentFields.containsKey(key) && newFields.containsKey(key)) {
                currentFields.put(key, newFields.get(key));
            }
        }
    }

    /**
     * True when some component's parent has the given tag. The tag must be non-null once any
     * component has a parent, because tag.equals is called on it.
     */
    public boolean hasModuleTag(String tag) {
        List<IDMComponent> list = this.components;
        if (list == null) {
            return false;
        }
        for (IDMComponent component : list) {
            if (component.getParent() != null && tag.equals(component.getParent().getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for an empty tag or a missing list. Otherwise returns a possibly empty list
     * with the tags of components whose parent has the given tag. Components without a parent are
     * logged and skipped.
     */
    public ArrayList<String> findComponentTags(String tag) {
        List<IDMComponent> list;
        if (StringUtils.isEmptyChars(tag) || (list = this.components) == null) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (IDMComponent component : this.components) {
            IDMComponent parent = component.getParent();
            if (parent == null) {
                Log.e("UltronDataWrapper", "findComponentTag: module is null");
            } else if (tag.equals(parent.getTag())) {
                arrayList.add(component.getTag());
            }
        }
        return arrayList;
    }

    /**
     * Inverse of findComponentTags. Returns the parent tag of the first matching component that
     * has a parent. A match without a parent is logged and the search goes on. Returns null when
     * nothing matches.
     */
    public String findModuleTag(String tag) {
        List<IDMComponent> list;
        if (!StringUtils.isEmptyChars(tag) && (list = this.components) != null) {
            for (IDMComponent component : list) {
                if (tag.equals(component.getTag())) {
                    IDMComponent parent = component.getParent();
                    if (parent == null) {
                        Log.e("UltronDataWrapper", "findModuleTag: module is null");
                    } else {
                        return parent.getTag();
                    }
                }
            }
            return null;
        }
        return null;
    }

    public boolean isEmpty() {
        List<IDMComponent> list = this.components;
        return list == null || list.size() == 0;
    }
}
