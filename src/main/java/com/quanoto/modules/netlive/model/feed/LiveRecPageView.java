/*
 * Describes one page of live recommendations: its LiveRecView items, page number, page size and
 * live type. It also carries two int more-data flags, hasMore and hasMoreHome, which are kept as
 * separate values.
 */
package com.quanoto.modules.netlive.model.feed;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class LiveRecPageView implements Serializable {

    private static final long serialVersionUID = 1084369339325420138L;

    /**
     * Holds 0. It is static but not final, so an assignment anywhere changes the value that every
     * reader sees.
     */
    public static int NO_MORE = 0;

    private int hasMore;
    private int hasMoreHome;
    /**
     * Null until set; getLiveRecList returns the stored list itself, so changes a caller makes to
     * it show up here.
     */
    private List<LiveRecView> liveRecList;
    private int liveType;
    private int pageNo;
    private int pageSize;

    public int getHasMore() {
        return hasMore;
    }

    public int getHasMoreHome() {
        return hasMoreHome;
    }

    public List<LiveRecView> getLiveRecList() {
        return liveRecList;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setHasMoreHome(int hasMoreHome) {
        this.hasMoreHome = hasMoreHome;
    }

    public void setLiveRecList(List<LiveRecView> liveRecList) {
        this.liveRecList = liveRecList;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
