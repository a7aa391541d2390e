/*
 * Holds one page of goods results together with its paging state: page number, page size, total
 * count and a flag for more data.
 */
package com.quanoto.spring.model.sortfirst;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class SortFirstGoodsData implements Serializable {

    private static final long serialVersionUID = 5164986015549555794L;
    // 商品列表数据
    private List<ListSingleGoods> goodsList;
    // 是否还有更多数据
    private int hasMore;
    // 页码
    private int pageNo;
    // 每页显示条数
    private int pageSize;
    // 数据个数
    private int total;

    public List<ListSingleGoods> getGoodsList() {
        return goodsList;
    }

    /**
     * hasMore is an int rather than a boolean, and this class gives no meaning to particular
     * values, so callers must agree on them with whatever fills the object.
     */
    public int getHasMore() {
        return hasMore;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * total, pageNo and pageSize are stored exactly as given, and nothing here checks them against
     * goodsList, so a total of 25 with a pageSize of 10 says nothing about how many goods the list
     * really holds.
     */
    public int getTotal() {
        return total;
    }

    public void setGoodsList(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
