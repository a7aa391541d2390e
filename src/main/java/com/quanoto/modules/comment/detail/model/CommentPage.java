package com.quanoto.modules.comment.detail.model;

import com.quanoto.meta.usercomment.GoodsComment;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments of a goods.
 */
public class CommentPage implements Serializable {
    private static final long serialVersionUID = 1L;

    private int pageNo;
    /** 0 while more pages can be asked for, 1 on the last page. */
    private int isFinished;
    private List<GoodsComment> result;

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

    public List<GoodsComment> getResult() {
        return result;
    }

    public void setResult(List<GoodsComment> result) {
        this.result = result;
    }
}
