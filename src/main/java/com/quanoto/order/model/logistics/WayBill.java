package com.quanoto.order.model.logistics;

import java.io.Serializable;
import java.util.Map;

/**
 * One logistics trace line: its text (context), time and type, which picks the icon of the line.
 * posMap maps phone numbers found in the text to their positions, for the call links.
 * showRed draws the line in the highlighted colour; showMask covers the older lines behind a
 * "show more" mask until it is tapped.
 */
public class WayBill implements Serializable {
    private static final long serialVersionUID = 6637395369322831586L;
    public boolean showMask = false;
    private String context;
    private String time;
    private int type;
    private Map<String, String> posMap;
    private boolean isShowTimeLine = false;
    private boolean showRed = false;

    public String getContext() {
        return this.context;
    }

    public String getTime() {
        return this.time;
    }

    public int getType() {
        return this.type;
    }

    public Map<String, String> getPosMap() {
        return this.posMap;
    }

    public boolean isShowRed() {
        return this.showRed;
    }

    public boolean isShowTimeLine() {
        return this.isShowTimeLine;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPosMap(Map<String, String> posMap) {
        this.posMap = posMap;
    }

    public void setShowRed(boolean showRed) {
        this.showRed = showRed;
    }

    public void setShowTimeLine(boolean isShowTimeLine) {
        this.isShowTimeLine = isShowTimeLine;
    }
}
