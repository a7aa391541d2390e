/*
 * Serializable paging state for the question-and-answer list, with plain final getters and setters
 * that do no checks. Here lastId is a String and hasMore is an int. The paging models in the model
 * package use numeric ids and, in OnethingQaResponse, a boolean hasMore.
 */
package com.quanoto.modules.onething.qalist;

import java.io.Serializable;

/**
 * 分页数据
 *
 */
public final class PaginationContext implements Serializable{

    private String lastId;
    private long lastTime;
    private int page;
    private int pageSize;
    /**
     * An int flag rather than a boolean. Nothing here limits it to 0 or 1.
     */
    private int hasMore;
    private int totalPage;

    /**
     * Returns null when the response carried no last id.
     */
    public final String getLastId() {
        return lastId;
    }

    public final void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public final long getLastTime() {
        return lastTime;
    }

    public final void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public final int getPage() {
        return page;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final int getHasMore() {
        return hasMore;
    }

    public final void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Stored as given. Nothing checks it against page.
     */
    public final int getTotalPage() {
        return totalPage;
    }

    public final void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
