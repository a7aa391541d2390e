package com.quanoto.coupon.model;

import com.quanoto.modules.cart.guide.GoodsWithCommentModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of goods recommended under the coupon list. hasMore is an int flag (1: more pages).
 */
public class CouponRecommendModule implements Serializable {
    private static final long serialVersionUID = 4813163353010264747L;
    private List<GoodsWithCommentModel> goodsList;
    private int pageNo;
    private int hasMore;

    public List<GoodsWithCommentModel> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsWithCommentModel> goodsList) {
        this.goodsList = goodsList;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
