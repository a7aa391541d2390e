package com.quanoto.order.model.comment;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * One goods item waiting for a comment: its sku and goods ids, the order it came from, its image
 * and the reward text shown on its tag. Unset strings are null and goodsId is 0.
 */
public class CommentGoodsView implements ListItem, Serializable {
    private static final long serialVersionUID = 5316092847716052113L;
    public String rewardContent;
    private String skuId;
    private long goodsId;
    private String orderId;
    private String pic;
    private String title;
    private String goodsCommentId;
    /** Id of the community article made from the comment; empty when there is none. */
    private String articId;
    /** Parent order id and its merge status, for opening the order detail. */
    private String gorderId;
    private int gorderMerged;
    /** 4 for a comment that can get an added comment. */
    private int commentType;
    private boolean canAppend;
    private int receivedQuanoToBeanCount;
    /** Text of the state shown on the item; null hides it. */
    private String showText;
    /** 0: waiting for a comment, 1: commented. */
    private int tab;
    public String commentButtonContent;
    /** Shows the write-comment bubble once; cleared when it has shown. */
    public boolean needGuide = true;

    public String getSkuId() {
        return skuId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPic() {
        return pic;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public String getGoodsCommentId() {
        return goodsCommentId;
    }

    public String getArticId() {
        return articId;
    }

    public String getGorderId() {
        return gorderId;
    }

    public int getGorderMerged() {
        return gorderMerged;
    }

    public int getCommentType() {
        return commentType;
    }

    public boolean isCanAppend() {
        return canAppend;
    }

    public void setCanAppend(boolean canAppend) {
        this.canAppend = canAppend;
    }

    public int getReceivedQuanoToBeanCount() {
        return receivedQuanoToBeanCount;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }
}
