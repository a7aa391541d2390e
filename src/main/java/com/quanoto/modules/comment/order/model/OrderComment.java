/*
 * Serializable reply model for one order's comment page, read by OrderCommentActivity.bindData.
 * The goods comment list decides whether anything is bound, and the top picture URL and link feed
 * the list header. It also carries tip and label texts, a more-to-comment flag, top tips and a
 * shopping-comment flag, all behind plain accessors.
 */
package com.quanoto.modules.comment.order.model;

import com.quanoto.meta.usercomment.GoodsComment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class OrderComment implements Serializable {
    private static final long serialVersionUID = -7027362988478715020L;
    private String orderId;
    private String commentPointTip;
    //评价标签
    private String commentPointLabel;
    /**
     * When this is null or empty, bindData returns early and the adapter and header keep their
     * previous state.
     */
    private List<GoodsComment> goodsCommentList;
    /**
     * A primitive flag that is false when unset; its getter is isHasMoreTobeComment.
     */
    private boolean hasMoreTobeComment;

    /**
     * A non-empty value makes bindData add the header once and hand it this URL together with
     * topPicLink. An empty value leaves any existing header untouched.
     */
    private String topPicUrl;
    private String topPicLink;
    private String topTips;
    /** Whether the confirm-receipt page offers the order's other goods to comment on as well. */
    private boolean showShoppingComment;

    static {
        ReportUtil.addClassCallTime(-1345216961);
    }


    public String getCommentPointLabel() {
        return commentPointLabel;
    }

    public String getCommentPointTip() {
        return commentPointTip;
    }

    public List<GoodsComment> getGoodsCommentList() {
        return goodsCommentList;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTopPicLink() {
        return topPicLink;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setCommentPointLabel(String commentPointLabel) {
        this.commentPointLabel = commentPointLabel;
    }

    public void setCommentPointTip(String commentPointTip) {
        this.commentPointTip = commentPointTip;
    }

    public void setGoodsCommentList(List<GoodsComment> goodsCommentList) {
        this.goodsCommentList = goodsCommentList;
    }

    public void setHasMoreTobeComment(boolean hasMoreTobeComment) {
        this.hasMoreTobeComment = hasMoreTobeComment;
    }

    public boolean isHasMoreTobeComment() {
        return hasMoreTobeComment;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTopPicLink(String topPicLink) {
        this.topPicLink = topPicLink;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public String getTopTips() {
        return topTips;
    }

    public void setTopTips(String topTips) {
        this.topTips = topTips;
    }

    public boolean isShowShoppingComment() {
        return showShoppingComment;
    }

    public void setShowShoppingComment(boolean showShoppingComment) {
        this.showShoppingComment = showShoppingComment;
    }
}
