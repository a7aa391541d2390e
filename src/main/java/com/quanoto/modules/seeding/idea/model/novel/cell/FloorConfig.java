/*
 * Serializable holder for a start and end time pair plus a list of text lines. Nothing here checks
 * that the start precedes the end or that the list is non-null, so readers must handle both.
 */
package com.quanoto.modules.seeding.idea.model.novel.cell;

import java.io.Serializable;
import java.util.List;

/**
 * 楼层对应的配置信息
 */
public class FloorConfig implements Serializable {

    private static final long serialVersionUID = 1496230984040787759L;

    private long startTime;

    private long endTime;

    private List<String> textList;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<String> getTextList() {
        return textList;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
    }
}
