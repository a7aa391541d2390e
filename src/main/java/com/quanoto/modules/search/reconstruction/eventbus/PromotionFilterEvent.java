/*
 * Serializable event holding an int event type, an scm info string and a list of
 * ShortCutFilterNode. Each value is set and read through plain accessors with no checks or
 * copying. Unset fields keep Java defaults, so eventType is 0 and the other two are null.
 */
package com.quanoto.modules.search.reconstruction.eventbus;

import com.quanoto.modules.search.model.ShortCutFilterNode;

import java.io.Serializable;
import java.util.List;

public class PromotionFilterEvent implements Serializable {
    /**
     * No meanings for the values are defined here, so they come from whoever posts and reads the
     * event.
     */
    private int eventType;

    private String scmInfo;
    private List<ShortCutFilterNode> shortCutFilterNodes;

    public int getEventType() {
        return eventType;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public List<ShortCutFilterNode> getShortCutFilterNodes() {
        return shortCutFilterNodes;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public void setShortCutFilterNodes(List<ShortCutFilterNode> shortCutFilterNodes) {
        this.shortCutFilterNodes = shortCutFilterNodes;
    }
}
