/*
 * Serializable pair of untyped JSONObjects, a template and its data, for a floating bottom bar.
 * Nothing is parsed or checked here, so readers must look up both by key and allow for null.
 */
package com.quanoto.modules.main.model.advertise;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class FloatBottomBar implements Serializable {

    private static final long serialVersionUID = 5431747525403489699L;

    private JSONObject template;

    private JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getTemplate() {
        return template;
    }

    public void setTemplate(JSONObject template) {
        this.template = template;
    }

}
