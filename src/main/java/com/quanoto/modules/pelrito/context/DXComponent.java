package com.quanoto.modules.pelrito.context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import dx.channel.DataProvider;

/**
 * One dynamic card: the template it renders with and the JSON data bound to it. updateData replaces
 * the data and marks the card changed until resetDataUpdate, so holders rebind only changed cards.
 */
public class DXComponent implements DataProvider {

    private JSONObject data;
    private DXTemplateItem template;
    private boolean dataUpdate;

    public DXComponent(JSONObject data, DXTemplateItem template) {
        this.data = data;
        this.template = template;
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public void updateData(JSONObject data) {
        this.data = data;
        this.dataUpdate = true;
    }

    public DXTemplateItem getTemplate() {
        return template;
    }

    public void setTemplate(DXTemplateItem template) {
        this.template = template;
    }

    public boolean isDataUpdate() {
        return dataUpdate;
    }

    public void resetDataUpdate() {
        dataUpdate = false;
    }

    public boolean containsKey(String key) {
        return data != null && data.containsKey(key);
    }

    public String getString(String key) {
        return data == null ? null : data.getString(key);
    }

    public JSONObject getJSONObject(String key) {
        return data == null ? null : data.getJSONObject(key);
    }
}
