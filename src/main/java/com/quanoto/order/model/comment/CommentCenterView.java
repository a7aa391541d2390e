/*
 * A serializable list item for a comment center page. It holds order status counts, comment
 * counts, a count of received beans, and display text. It also holds banner, goods and
 * uncommented-order lists, an optional floating template, a has-more flag, and the write button
 * and bubble texts. Each getter returns the stored field and each setter replaces it.
 */
package com.quanoto.order.model.comment;

import app.ui.corner.ListItem;
import com.quanoto.modules.comment.model.UnCommentOrder;
import com.quanoto.modules.comment.order.model.CommentBannerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class CommentCenterView implements ListItem, Serializable {
    private static final long serialVersionUID = -2192475386349590805L;
    /**
     * Counts default to 0 and setters store any int, so negative values are kept as given.
     */
    private int statusUnpaid;
    private int statusPaid;
    private int statusSend;
    private int waitCommentItem;
    private int commentedCount;
    private int receivedQuanoToBeanCount;
    private String showText;
    /**
     * List fields are null until set. Getters return the same list object held here, so changing a
     * returned list changes this object's state.
     */
    private List<CommentBannerView> bannerViewList;
    private List<CommentGoodsView> goodsViewList;
    /** Orders that still wait for a comment (the "to comment" tab). */
    private List<UnCommentOrder> unCommentOrderList;
    /**
     * Despite its name, this field holds a CommentTemplateInfo, which supplies a float picture
     * URL, a link and an hours value.
     */
    private CommentTemplateInfo commentFloatView;
    /**
     * Defaults to false until setHasMore is called.
     */
    private boolean hasMore;
    private String writeBtnText;
    private String writeBubbleText;

    static {
        ReportUtil.addClassCallTime(1403032211);
        ReportUtil.addClassCallTime(466277509);
    }

    public CommentTemplateInfo getCommentFloatView() {
        return commentFloatView;
    }

    public void setCommentFloatView(CommentTemplateInfo commentFloatView) {
        this.commentFloatView = commentFloatView;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getStatusUnpaid() {
        return statusUnpaid;
    }

    public void setStatusUnpaid(int statusUnpaid) {
        this.statusUnpaid = statusUnpaid;
    }

    public int getStatusPaid() {
        return statusPaid;
    }

    public void setStatusPaid(int statusPaid) {
        this.statusPaid = statusPaid;
    }

    public int getStatusSend() {
        return statusSend;
    }

    public void setStatusSend(int statusSend) {
        this.statusSend = statusSend;
    }

    public int getWaitCommentItem() {
        return waitCommentItem;
    }

    public void setWaitCommentItem(int waitCommentItem) {
        this.waitCommentItem = waitCommentItem;
    }

    public int getCommentedCount() {
        return commentedCount;
    }

    public void setCommentedCount(int commentedCount) {
        this.commentedCount = commentedCount;
    }

    public String getWriteBtnText() {
        return writeBtnText;
    }

    public void setWriteBtnText(String writeBtnText) {
        this.writeBtnText = writeBtnText;
    }

    public String getWriteBubbleText() {
        return writeBubbleText;
    }

    public void setWriteBubbleText(String writeBubbleText) {
        this.writeBubbleText = writeBubbleText;
    }

    public int getReceivedQuanoToBeanCount() {
        return receivedQuanoToBeanCount;
    }

    public void setReceivedQuanoToBeanCount(int receivedQuanoToBeanCount) {
        this.receivedQuanoToBeanCount = receivedQuanoToBeanCount;
    }

    public List<CommentBannerView> getBannerViewList() {
        return bannerViewList;
    }

    public void setBannerViewList(List<CommentBannerView> bannerViewList) {
        this.bannerViewList = bannerViewList;
    }

    public List<CommentGoodsView> getGoodsViewList() {
        return goodsViewList;
    }

    public void setGoodsViewList(List<CommentGoodsView> goodsViewList) {
        this.goodsViewList = goodsViewList;
    }

    public List<UnCommentOrder> getUnCommentOrderList() {
        return unCommentOrderList;
    }

    public void setUnCommentOrderList(List<UnCommentOrder> unCommentOrderList) {
        this.unCommentOrderList = unCommentOrderList;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }
}
