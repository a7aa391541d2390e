/*
 * Serializable value holding hasMore, lastId and lastTime, used as the context of both
 * FocusUserDataModel and DiscoverUserDataModel. hasMore is an int, not a boolean, so readers
 * compare its number; unset fields read as 0, null and 0L.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FocusUserContext implements Serializable {
    private static final long serialVersionUID = 1529450726359496715L;
    private int hasMore;
    private String lastId;
    private long lastTime;

    static {
        ReportUtil.addClassCallTime(384279829);
    }

    public int getHasMore() {
        return this.hasMore;
    }

    public String getLastId() {
        return this.lastId;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
