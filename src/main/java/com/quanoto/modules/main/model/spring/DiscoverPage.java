package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

/**
 * A page of the discover list: its items and where the next page starts.
 */
public class DiscoverPage<T> implements Serializable {
    private static final long serialVersionUID = 3320961478093542716L;

    private T data;
    private boolean hasMore;
    /** Offset of the next page's first item. */
    private int start;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
