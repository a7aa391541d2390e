package com.quanoto.modules.pelrito.ability.event;

import com.alibaba.fastjson.JSONObject;

/**
 * The message a dynamic card sends through the klSendMsg ability: a type name and its JSON data,
 * posted on the default EventBus.
 */
public class AKMsgEvent {

    private String type;
    private JSONObject dataModel;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject getDataModel() {
        return dataModel;
    }

    public void setDataModel(JSONObject dataModel) {
        this.dataModel = dataModel;
    }
}
