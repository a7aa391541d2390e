/*
 * Parameters for one music report: the music id, the vendor type, and a map from event type to
 * time string. getEventString serialises that map to JSON with fastjson for the request's events
 * field.
 */
package com.taobao.taopai.business.material.request.business.musicreport;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.material.request.base.BaseMaterialParams;

import java.util.HashMap;
import java.util.Map;

public class MusicReportParams extends BaseMaterialParams {
    private String id;
    private int vendorType;
    /**
     * The map is keyed by event type, so putting the same type twice keeps only the later time.
     * Left empty, it serialises to "{}".
     */
    private Map<String, String> events = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(2039282489);
    }

    public MusicReportParams(String id, int vendorType) {
        this.id = id;
        this.vendorType = vendorType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVendorType() {
        return vendorType;
    }

    public void setVendorType(int vendorType) {
        this.vendorType = vendorType;
    }

    public void putEvent(String event, String time) {
        this.events.put(event, time);
    }

    public String getEventString() {
        return JSON.toJSONString(events);
    }
}
