/*
 * Carries one page of recommended goods with paging and status values, exposed both as public
 * fields and through matching getters and setters, so either path reads and writes the same state.
 */
package com.quanoto.modules.personalcenter.model;

import com.quanoto.modules.cart.guide.GoodsWithCommentModel;

import java.io.Serializable;
import java.util.List;

public class PersonalCenterRecommendModel implements Serializable {
    private static final long serialVersionUID = 1412436505108350149L;

    public List<GoodsWithCommentModel> recList;
    /**
     * An int flag rather than a boolean; it stays 0 until set.
     */
    public int hasMore = 0;
    public boolean isEmpty = false;
    public int code = 0;
    public String msg;

    public List<GoodsWithCommentModel> getRecList() {
        return recList;
    }

    public void setRecList(List<GoodsWithCommentModel> recList) {
        this.recList = recList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Reports the stored flag, not whether recList is empty, so the two can disagree.
     */
    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
