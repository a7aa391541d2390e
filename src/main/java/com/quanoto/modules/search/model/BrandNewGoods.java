/*
 * Groups newly released goods into month, week and today lists plus a more-results flag and a
 * total count, and is wrapped by BrandNewGoodsResultModel. Each list getter creates an empty
 * ArrayList on first access when its list is null, so callers can iterate without null checks.
 */
package com.quanoto.modules.search.model;

import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandNewGoods implements Serializable {
    private static final long serialVersionUID = 5790296592324455560L;
    private List<CommonSearchModuleSingleGoodsInfo> releaseThisMonth;
    private List<CommonSearchModuleSingleGoodsInfo> releaseThisWeek;
    private List<CommonSearchModuleSingleGoodsInfo> releaseToday;
    private boolean hasMore;
    private int totalGoodsNum;

    /**
     * The new list is stored in the field, so items a caller adds to the returned list stay in
     * this object. The week and today getters behave the same way.
     */
    public List<CommonSearchModuleSingleGoodsInfo> getReleaseThisMonth() {
        if (null == releaseThisMonth) {
            releaseThisMonth = new ArrayList<CommonSearchModuleSingleGoodsInfo>();
        }
        return releaseThisMonth;
    }

    public List<CommonSearchModuleSingleGoodsInfo> getReleaseThisWeek() {
        if (null == releaseThisWeek) {
            releaseThisWeek = new ArrayList<CommonSearchModuleSingleGoodsInfo>();
        }
        return releaseThisWeek;
    }

    public List<CommonSearchModuleSingleGoodsInfo> getReleaseToday() {
        if (null == releaseToday) {
            releaseToday = new ArrayList<CommonSearchModuleSingleGoodsInfo>();
        }
        return releaseToday;
    }

    public int getTotalGoodsNum() {
        return totalGoodsNum;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Passing null is allowed; the next getReleaseThisMonth call replaces it with a fresh empty
     * list.
     */
    public void setReleaseThisMonth(List<CommonSearchModuleSingleGoodsInfo> releaseThisMonth) {
        this.releaseThisMonth = releaseThisMonth;
    }

    public void setReleaseThisWeek(List<CommonSearchModuleSingleGoodsInfo> releaseThisWeek) {
        this.releaseThisWeek = releaseThisWeek;
    }

    public void setReleaseToday(List<CommonSearchModuleSingleGoodsInfo> releaseToday) {
        this.releaseToday = releaseToday;
    }

    /**
     * Stored as given; nothing here checks it against the sizes of the three lists.
     */
    public void setTotalGoodsNum(int totalGoodsNum) {
        this.totalGoodsNum = totalGoodsNum;
    }
}
