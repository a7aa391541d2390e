/*
 * A serializable holder for a pushed message box update: the list of boxes, a timestamp, and a
 * bubble's type and text. It holds no logic; fields keep Java defaults (null list and content,
 * zero timestamp and type) until their setters are called.
 */
package com.quanoto.modules.push.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class AppMessageBoxList4Push implements Serializable {

    private static final long serialVersionUID = 7826188107395296708L;
    private List<AppMessageBox4Push> boxList;
    private long timestamp;
    private int bubbleMsgType;
    private String bubbleContent;

    static {
        ReportUtil.addClassCallTime(1729363855);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this object's state.
     */
    public List<AppMessageBox4Push> getBoxList() {
        return boxList;
    }

    public void setBoxList(List<AppMessageBox4Push> boxList) {
        this.boxList = boxList;
    }

    public String getBubbleContent() {
        return bubbleContent;
    }

    public void setBubbleContent(String bubbleContent) {
        this.bubbleContent = bubbleContent;
    }

    public int getBubbleMsgType() {
        return bubbleMsgType;
    }

    public void setBubbleMsgType(int bubbleMsgType) {
        this.bubbleMsgType = bubbleMsgType;
    }
}
