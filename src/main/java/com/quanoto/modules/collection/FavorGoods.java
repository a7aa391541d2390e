/*
 * Serializable data holder for one page of collected goods, with paging counters, int-valued
 * flags, a list of HobbyCategory entries and a cut-price value. It has no logic: each accessor
 * only stores or returns its field as given.
 */
package com.quanoto.modules.collection;

import com.quanoto.modules.personalcenter.collect.CollectedGoodsModel;
import com.quanoto.spring.model.category.HobbyCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavorGoods implements Serializable{

    /**
     * A fixed serial version keeps serialized instances readable while the field layout stays the
     * same.
     */
    private static final long serialVersionUID = -7506628208731126324L;
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private int totalPage;
    private int isFinished;
    /**
     * Starts as an empty list, so getResult returns non-null until setResult stores another
     * reference; setResult keeps the passed list itself, not a copy.
     */
    private List<CollectedGoodsModel> result = new ArrayList<>();
    private int enableFilter;
    /**
     * Has no initializer, so getLevelTwocategoryList returns null until a list is set.
     */
    private List<HobbyCategory> levelTwocategoryList;
    private int cutPrice;



    public List<CollectedGoodsModel> getResult() {
        return result;
    }

    public void setResult(List<CollectedGoodsModel> result) {
        this.result = result;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<HobbyCategory> getLevelTwocategoryList() {
        return levelTwocategoryList;
    }

    public void setLevelTwocategoryList(List<HobbyCategory> levelTwocategoryList) {
        this.levelTwocategoryList = levelTwocategoryList;
    }

    public int getEnableFilter() {
        return enableFilter;
    }

    public void setEnableFilter(int enableFilter) {
        this.enableFilter = enableFilter;
    }

    public void setCutPrice(int cutPrice) {
        this.cutPrice = cutPrice;
    }

    public int getCutPrice() {
        return cutPrice;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

}
