/*
 * Holds a live room's play count and heat strings as set by callers. The constructor starts both
 * heat strings as empty strings rather than null, so a freshly built model can be read before any
 * setter runs. roomId and playCount start at 0.
 */
package com.quanoto.modules.seeding.live.chat.nim.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 直播间人数的Model
 */
public class LiveCountModel implements Serializable {
    private static final long serialVersionUID = 2503329264079579436L;
    private long roomId;
    private long playCount;
    private String heatCountStr; // 热度原始值
    private String heatShowStr;  // 热度展示值

    static {
        ReportUtil.addClassCallTime(-731487246);
    }

    public LiveCountModel() {
        heatCountStr = "";
        heatShowStr = "";
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public String getHeatCountStr() {
        return heatCountStr;
    }

    /**
     * Accepts any value, including null, which replaces the empty default.
     */
    public void setHeatCountStr(String heatCountStr) {
        this.heatCountStr = heatCountStr;
    }

    public String getHeatShowStr() {
        return heatShowStr;
    }

    public void setHeatShowStr(String heatShowStr) {
        this.heatShowStr = heatShowStr;
    }
}
