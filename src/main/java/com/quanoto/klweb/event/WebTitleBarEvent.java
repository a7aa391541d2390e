/*
 * An event that carries a type code and a JSON payload, tagged with the object that created it.
 */
package com.quanoto.klweb.event;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class WebTitleBarEvent implements Serializable {
    private Object me;
    public JSONObject event;
    public int eventType;

    public WebTitleBarEvent(Object me, int eventType, JSONObject event) {
        this.me = me;
        this.eventType = eventType;
        this.event = event;
    }

    /**
     * Compares by reference identity, so an equal but distinct object still counts as not mine.
     */
    public boolean isNotMine(Object me) {
        return me != this.me;
    }
}
