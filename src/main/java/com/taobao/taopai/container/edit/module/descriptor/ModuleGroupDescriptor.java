package com.taobao.taopai.container.edit.module.descriptor;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One module group of an editor's tool set, as its JSON config names it: the group ({@code group}),
 * its shown name ({@code name}), what opens by itself ({@code showType}) and its other properties
 * (icon, category, ...).
 */
public class ModuleGroupDescriptor {

    public final String groupName;
    public final String showName;
    public final String autoShowType;
    private final JSONObject properties;

    private ModuleGroupDescriptor(JSONObject properties) {
        this.properties = properties;
        this.groupName = properties.optString("group");
        this.showName = properties.optString("name");
        this.autoShowType = properties.optString("showType", "NULL");
    }

    /** Null without an object or without a group name. */
    public static ModuleGroupDescriptor createFromJson(JSONObject object) {
        if (object == null || TextUtils.isEmpty(object.optString("group"))) {
            return null;
        }
        return new ModuleGroupDescriptor(object);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.optString(key, defaultValue);
    }
}
