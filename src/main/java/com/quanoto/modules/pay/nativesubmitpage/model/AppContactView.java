package com.quanoto.modules.pay.nativesubmitpage.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * The order's delivery contact (address) as the preview returns it and the address picker sends back.
 */
public class AppContactView implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Address id; null when the contact has none.
     */
    private Long id;
    private String name;
    /**
     * Extra fields such as addressMark.
     */
    private JSONObject extraInfo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }
}
