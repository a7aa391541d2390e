/*
 * Serializable holder that pairs one commented goods item with its comment and its share-profit
 * info so the three travel together. Fields have no defaults and the setters do no checks, so any
 * getter returns null until its setter has been called.
 */
package com.quanoto.modules.comment.order.model;

import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.modules.share.model.ShareProfit;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class GoodsAndComment implements Serializable {

    private static final long serialVersionUID = -9058105276630494001L;

    private CommentGoods commentGoods;
    private GoodsComment goodsComment;
    /**
     * Java serialization writes all three fields, so a non-null value whose type is not
     * Serializable makes writing this object fail.
     */
    private ShareProfit shareProfitInfo;

    static {
        ReportUtil.addClassCallTime(-766048592);
    }

    public CommentGoods getCommentGoods() {
        return commentGoods;
    }

    public void setCommentGoods(CommentGoods commentGoods) {
        this.commentGoods = commentGoods;
    }

    public GoodsComment getGoodsComment() {
        return goodsComment;
    }

    public void setGoodsComment(GoodsComment goodsComment) {
        this.goodsComment = goodsComment;
    }

    public ShareProfit getShareProfitInfo() {
        return shareProfitInfo;
    }

    public void setShareProfitInfo(ShareProfit shareProfitInfo) {
        this.shareProfitInfo = shareProfitInfo;
    }
}
