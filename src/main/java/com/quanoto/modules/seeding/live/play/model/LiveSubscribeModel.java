/*
 * Serializable pair of a room id and an int subscribe value, set through the constructor and read
 * through public fields or getters.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LiveSubscribeModel implements Serializable {
    public int subscribe;
    public long roomId;

    static {
        ReportUtil.addClassCallTime(1749719902);
    }

    /**
     * Arguments come in the order roomId, subscribe, the reverse of the field declarations. There
     * are no setters, but both fields are public and can be reassigned directly.
     */
    public LiveSubscribeModel(long roomId, int subscribe) {
        this.roomId = roomId;
        this.subscribe = subscribe;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getSubscribe() {
        return subscribe;
    }
}
