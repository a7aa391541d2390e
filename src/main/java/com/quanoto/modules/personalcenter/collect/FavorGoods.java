/*
 * Carries one page of a user's collected goods in a serializable bean. It holds paging counters,
 * three int flags, a list of second-level categories and the page's goods. Fields are only stored
 * and read back; nothing here derives one field from another.
 */
package com.quanoto.modules.personalcenter.collect;

import com.quanoto.spring.model.category.HobbyCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavorGoods implements Serializable{

    private static final long serialVersionUID = -7506628208731126324L;
    private int totalCount;
    private int pageNo;
    private int pageSize;
    /**
     * Set on its own rather than computed from totalCount and pageSize, so the caller keeps the
     * three consistent.
     */
    private int totalPage;
    /**
     * isFinished, cutPrice and enableFilter are plain ints; nothing here limits them to particular
     * values.
     */
    private int isFinished;
    private int cutPrice;
    private int enableFilter;
    private List<HobbyCategory> levelTwocategoryList;
    /**
     * Starts empty, unlike levelTwocategoryList, so a new page yields no goods instead of null;
     * setResult still accepts null.
     */
    private List<CollectedGoodsModel> result = new ArrayList();

    public int getCutPrice() {
        return cutPrice;
    }

    public int getEnableFilter() {
        return enableFilter;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public List<HobbyCategory> getLevelTwocategoryList() {
        return levelTwocategoryList;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<CollectedGoodsModel> getResult() {
        return result;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCutPrice(int cutPrice) {
        this.cutPrice = cutPrice;
    }

    public void setEnableFilter(int enableFilter) {
        this.enableFilter = enableFilter;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public void setLevelTwocategoryList(List<HobbyCategory> levelTwocategoryList) {
        this.levelTwocategoryList = levelTwocategoryList;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setResult(List<CollectedGoodsModel> result) {
        this.result = result;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
