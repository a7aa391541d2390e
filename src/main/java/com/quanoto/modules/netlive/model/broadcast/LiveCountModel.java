/*
 * Holds the view count of one live room twice, once as a number and once as display text, together
 * with the room id.
 */
package com.quanoto.modules.netlive.model.broadcast;

import java.io.Serializable;

/**
 * 直播观看量model
 */

public class LiveCountModel implements Serializable {

    private static final long serialVersionUID = 2503329264079579436L;
    /**
     * Starts as an empty string, so the getter returns non-null text unless a caller sets null.
     */
    private String countStr = "";

    private long roomId;
    private int playCount;

    public String getCountStr() {
        return countStr;
    }

    public void setCountStr(String countStr) {
        this.countStr = countStr;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
}
