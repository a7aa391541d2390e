/*
 * Serializable page of browsing-history results: the footprint items, whether more remain, and a
 * long time value for the next query, all held in plain fields with getters and setters.
 */
package com.quanoto.modules.qiyu.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class CustomerFootprintListModel implements Serializable {

    private static final long serialVersionUID = -1762018787071412226L;

    /**
     * This is stored and returned unchanged and defaults to 0; this class does not interpret it.
     */
    private long nextHeadQueryTime;
    private boolean hasMore;
    /**
     * The list is null until set, and hasMore is held separately, so nothing here ties it to the
     * list's size.
     */
    private List<CustomerFootprintModel> qiyuRecentlyGoodsItemList;

    static {
        ReportUtil.addClassCallTime(-228184492);
    }

    public long getNextHeadQueryTime() {
        return nextHeadQueryTime;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<CustomerFootprintModel> getQiyuRecentlyGoodsItemList() {
        return qiyuRecentlyGoodsItemList;
    }

    public void setNextHeadQueryTime(long nextHeadQueryTime) {
        this.nextHeadQueryTime = nextHeadQueryTime;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setQiyuRecentlyGoodsItemList(List<CustomerFootprintModel> qiyuRecentlyGoodsItemList) {
        this.qiyuRecentlyGoodsItemList = qiyuRecentlyGoodsItemList;
    }
}
