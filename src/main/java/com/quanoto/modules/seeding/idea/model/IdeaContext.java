/*
 * Paging cursor kept between page loads. It records where the previous page ended by id and time,
 * whether more pages exist, and the page number, size and total. page and totalPage are strings
 * while pageSize and lastPageNum are ints, so callers must parse the strings themselves.
 */
package com.quanoto.modules.seeding.idea.model;

import java.io.Serializable;

public class IdeaContext implements Serializable{
    /**
     * 上一页最后一个Node的id
     */
    private String lastId;

    /**
     * 上一页最后一个Node的创建时间
     */
    private String lastTime;

    /**
     * 是否还存在更多Node。若为true，则加载更多，否则停止加载
     */
    private boolean hasMore;

    /**
     * 当前分页中的页码
     */
    private String page;
    
    /**
     * 本页Node的数量
     */
    private int pageSize;

    /**
     * Defaults to 0 until setLastPageNum is called.
     */
    private int lastPageNum;

    /**
     * Kept as a String like page, so no numeric range is checked here.
     */
    private String totalPage;

    public String getLastId() {
        return lastId;
    }

    public int getLastPageNum() {
        return lastPageNum;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLastPageNum(int lastPageNum) {
        this.lastPageNum = lastPageNum;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Declared last but applies to the whole class; changing it stops copies serialized before the
     * change from deserializing.
     */
    private static final long serialVersionUID = -2557476304618874124L;
}
