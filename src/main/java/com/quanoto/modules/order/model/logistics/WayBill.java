/*
 * One tracking step of a shipment: its address, text, time and detail time, remark, an int type,
 * flags for timeline and red display, and phone positions. The phone positions are kept both as a
 * JSON string and as a parsed map. setPhonePos fills both, while setPosMap replaces only the map,
 * so the two can differ afterwards.
 */
package com.quanoto.modules.order.model.logistics;

import com.quanoto.base.util.json.JsonUtils;
import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.Map;

public class WayBill implements ListItem, Serializable {
    /**
     * Named order-flow states numbered 0 to 6; this class never compares them with type or any
     * other field.
     */
    public static final int ORDER_FLOW_STATE_ABROAD_TRANSPORT = 6;
    public static final int ORDER_FLOW_STATE_DEFAULT = 0;
    public static final int ORDER_FLOW_STATE_FINISH = 5;
    public static final int ORDER_FLOW_STATE_LOGISTICS_ACTION = 4;
    public static final int ORDER_FLOW_STATE_PAY_SUCCESS = 2;
    public static final int ORDER_FLOW_STATE_SUBMIT = 1;
    public static final int ORDER_FLOW_STATE_WAREHOUSE_ACTION = 3;
    private static final long serialVersionUID = 6637395369322831586L;
    private String address;
    private String context;
    private String phonePos;
    private Map<String, String> posMap;
    private String remark;
    private String time;
    private String timeDetail;
    private int type;
    /**
     * Both display flags start false, so a step is neither on the timeline nor highlighted until a
     * setter changes them.
     */
    private boolean isShowTimeLine = false;
    private boolean showRed = false;

    public String getAddress() {
        return this.address;
    }

    public String getContext() {
        return this.context;
    }

    public String getPhonePos() {
        return this.phonePos;
    }

    public Map<String, String> getPosMap() {
        return this.posMap;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getTime() {
        return this.time;
    }

    public String getTimeDetail() {
        return this.timeDetail;
    }

    public int getType() {
        return this.type;
    }

    public boolean isShowRed() {
        return this.showRed;
    }

    public boolean isShowTimeLine() {
        return this.isShowTimeLine;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContext(String context) {
        this.context = context;
    }

    // Also parses the JSON string into posMap
    public void setPhonePos(String phonePos) {
        // The map is parsed before phonePos is assigned, so if parsing throws, the old string
        // stays. The raw Map.class leaves the String-to-String element types unchecked at runtime.
        this.posMap = JsonUtils.parseObject(phonePos, Map.class);
        this.phonePos = phonePos;
    }

    public void setPosMap(Map<String, String> posMap) {
        this.posMap = posMap;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShowRed(boolean showRed) {
        this.showRed = showRed;
    }

    public void setShowTimeLine(boolean isShowTimeLine) {
        this.isShowTimeLine = isShowTimeLine;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeDetail(String timeDetail) {
        this.timeDetail = timeDetail;
    }

    public void setType(int type) {
        this.type = type;
    }
}
