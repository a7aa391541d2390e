/*
 * Serializable middle layer of the message-box push payload, pairing a list of AppMessageBox4Push
 * entries with one long timestamp.
 */
package com.quanoto.spring.model.message.push;

import java.io.Serializable;
import java.util.List;

public class AppMessageBoxList4Push implements Serializable {

    private List<AppMessageBox4Push> boxList;
    private long timestamp;

    public List<AppMessageBox4Push> getBoxList() {
        return boxList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getBoxList.
     */
    public void setBoxList(List<AppMessageBox4Push> boxList) {
        this.boxList = boxList;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
