/*
 * Paging state for a contact list: the last id and time seen, plus an int flag telling whether
 * more data exists.
 */
package com.quanoto.modules.seeding.contacts.model;

import java.io.Serializable;

public class ContactContext implements Serializable {
    private static final long serialVersionUID = 2686512508825410624L;
    private String lastId;
    private Long lastTime;
    /**
     * 0-没有更多, 1-还有更多数据
     */
    private int hasMore;

    public int getHasMore() {
        return hasMore;
    }

    public String getLastId() {
        return lastId;
    }

    public Long getLastTime() {
        return lastTime;
    }

    /**
     * True only when hasMore is exactly 1; 0, which is also the default, or any other value means
     * there is no more data.
     */
    public boolean hasMore() {
        return hasMore == 1;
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
