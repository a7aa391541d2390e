/*
 * Serializable holder for a pushed message-box payload: a list of box items together with bubble
 * text, a bubble message type and a timestamp. It has plain getters and setters, with no checks
 * and no defaults beyond Java's zero and null.
 */
package com.quanoto.modules.qiyu.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class AppMsgBoxList4Push implements Serializable {

    /**
     * This stays null until setBoxList is called, so readers must handle a missing list.
     */
    private List<AppMsgBoxView> boxList;

    private String bubbleContent;

    private int bubbleMsgType; // 气泡消息类型

    private long timestamp;

    static {
        ReportUtil.addClassCallTime(1365496495);
    }

    public List<AppMsgBoxView> getBoxList() {
        return boxList;
    }

    public String getBubbleContent() {
        return bubbleContent;
    }

    public int getBubbleMsgType() {
        return bubbleMsgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setBoxList(List<AppMsgBoxView> boxList) {
        this.boxList = boxList;
    }

    public void setBubbleContent(String bubbleContent) {
        this.bubbleContent = bubbleContent;
    }

    public void setBubbleMsgType(int bubbleMsgType) {
        this.bubbleMsgType = bubbleMsgType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
