/*
 * A serializable holder for an integer flag, a string id and a nullable Long time, with hasMore()
 * turning the flag into a boolean.
 */
package com.quanoto.modules.seeding.contact.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ContactContext implements Serializable {
    private static final long serialVersionUID = 2686512508825410624L;
    private int hasMore;
    private String lastId;
    private Long lastTime;

    static {
        ReportUtil.addClassCallTime(635260281);
    }

    public int getHasMore() {
        return this.hasMore;
    }

    public String getLastId() {
        return this.lastId;
    }

    public Long getLastTime() {
        return this.lastTime;
    }

    /**
     * Only the value 1 counts as true; 0, 2 or a negative flag all give false.
     */
    public boolean hasMore() {
        return this.hasMore == 1;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
}
