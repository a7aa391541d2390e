/*
 * Holds one page of category goods results: a ListSingleGoods list plus paging and count fields.
 * All members are plain accessors with no checks, so the counts are neither derived from the list
 * nor checked against it.
 */
package com.quanoto.modules.search.model.category;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class CategoryDetailData implements Serializable {
    private static final long serialVersionUID = 519508029782618171L;
    private List<ListSingleGoods> goodsList;
    /**
     * hasMore is an int flag, not a boolean. This class gives no meaning to its values and
     * defaults it to 0.
     */
    private int hasMore;
    private int noStoreCount;
    private int pageNo;
    private int pageSize;
    /**
     * storeCount and noStoreCount are stored separately. Nothing here checks that they add up to
     * total.
     */
    private int storeCount;
    private int total;

    public List<ListSingleGoods> getGoodsList() {
        return goodsList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public int getNoStoreCount() {
        return noStoreCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public int getTotal() {
        return total;
    }

    public void setGoodsList(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setNoStoreCount(int noStoreCount) {
        this.noStoreCount = noStoreCount;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
