/*
 * Report request parameters: the music id, the vendor type and a map from event code to timestamp,
 * which is serialized to JSON for the request.
 */
package com.taobao.taopai.material.request.musicreport;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.material.request.base.BaseMaterialParams;

import java.util.HashMap;
import java.util.Map;

public class MusicReportParams extends BaseMaterialParams {

    private String id;
    private int vendorType;

    /**
     * A HashMap keeps one value per event code, so putting the same code again replaces the
     * earlier timestamp.
     */
    private Map<String, String> events = new HashMap<>();

    public MusicReportParams(String id, int vendorType) {
        this.id = id;
        this.vendorType = vendorType;
    }

    /**
     * For example, one post event gives {"103":"1700000000"}, and an empty map gives {}.
     */
    public String getEventString() {
        return JSON.toJSONString(events);
    }

    public String getId() {
        return id;
    }

    public int getVendorType() {
        return vendorType;
    }

    public void putEvent(String key, String value) {
        events.put(key, value);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVendorType(int vendorType) {
        this.vendorType = vendorType;
    }
}
