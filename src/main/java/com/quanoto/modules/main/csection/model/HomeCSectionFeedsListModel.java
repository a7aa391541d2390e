/*
 * Serializable holder for one page of C-section home feed results: the page number, the list of
 * SpringModule items and a flag telling whether more pages follow.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;
import java.util.List;

public class HomeCSectionFeedsListModel implements Serializable {
    /**
     * Read by both isHasMore and getHasMore, so the two getters return the same value.
     */
    private boolean mHasMore;
    private int pageNo;
    private List<SpringModule> mSpringModuleList;

    public boolean isHasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public List<SpringModule> getSpringModuleList() {
        return mSpringModuleList;
    }

    public void setSpringModuleList(List<SpringModule> springModuleList) {
        mSpringModuleList = springModuleList;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean getHasMore() {
        return mHasMore;
    }
}
