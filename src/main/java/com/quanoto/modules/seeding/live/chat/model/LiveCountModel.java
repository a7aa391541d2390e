/*
 * Serializable holder of a live room's counters: heat as a raw count string and as a display
 * string, a play count and the room id. These are exposed through plain getters and setters.
 */
package com.quanoto.modules.seeding.live.chat.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LiveCountModel implements Serializable{
    private static final long serialVersionUID = 2503329264079579436L;
    /**
     * Both heat strings start empty rather than null, so the getters return "" until a setter
     * runs; passing null to a setter replaces that.
     */
    private String heatCountStr = "";
    private String heatShowStr = "";
    /**
     * Zero until set, like roomId.
     */
    private long playCount;
    private long roomId;

    static {
        ReportUtil.addClassCallTime(-1621395307);
    }

    public String getHeatCountStr() {
        return heatCountStr;
    }

    public void setHeatCountStr(String heatCountStr) {
        this.heatCountStr = heatCountStr;
    }

    public String getHeatShowStr() {
        return heatShowStr;
    }

    public void setHeatShowStr(String heatShowStr) {
        this.heatShowStr = heatShowStr;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
