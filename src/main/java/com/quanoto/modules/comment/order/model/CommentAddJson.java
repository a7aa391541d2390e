/*
 * Serializable holder gathering one order's comment: the order id, one GoodsCommentJsonModel per
 * goods, feedback texts, a sync-to-community flag, skin and size choices, the ScoreInfo and
 * SizeInfo lists typed by GiveCommentData, and a ShopComment of three points. It has only plain
 * getters and setters, with no checks or conversions.
 */
package com.quanoto.modules.comment.order.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentAddJson implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the class keeps
     * compatible fields.
     */
    private static final long serialVersionUID = -550276159524048613L;

    private String orderId;
    /**
     * Starts as an empty list, so getGoodsComment returns non-null until setGoodsComment is given
     * null.
     */
    private List<GoodsCommentJsonModel> goodsComment = new ArrayList<>();
    private String feedBackProblem;
    private boolean isSyncToCommunity;
    private String scoreFeedBackProblem;
    /**
     * skinType is a primitive and defaults to 0, while sizeType below is an Integer that stays
     * null until set, so an unset size can be told apart from 0.
     */
    private int skinType;
    /**
     * Uses the nested ScoreInfo and SizeInfo types of GiveCommentData, so the same objects a form
     * is built from can be stored here.
     */
    private List<GiveCommentData.ScoreInfo> scoreInfoList;
    private Integer sizeType;
    private List<GiveCommentData.SizeInfo> sizeInfoList;
    /** The shop's scores (goods, logistics, packaging), sent by the other version's form when it asks for them. */
    private ShopComment shoppingComment;

    static {
        ReportUtil.addClassCallTime(-327780008);
    }

    public String getFeedBackProblem() {
        return feedBackProblem;
    }

    public List<GoodsCommentJsonModel> getGoodsComment() {
        return goodsComment;
    }

    public boolean getIsSyncToCommunity() {
        return isSyncToCommunity;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getScoreFeedBackProblem() {
        return scoreFeedBackProblem;
    }

    public List<GiveCommentData.ScoreInfo> getScoreInfoList() {
        return scoreInfoList;
    }

    public List<GiveCommentData.SizeInfo> getSizeInfoList() {
        return sizeInfoList;
    }

    public Integer getSizeType() {
        return sizeType;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setFeedBackProblem(String feedBackProblem) {
        this.feedBackProblem = feedBackProblem;
    }

    public void setGoodsComment(List<GoodsCommentJsonModel> goodsComment) {
        this.goodsComment = goodsComment;
    }

    public void setIsSyncToCommunity(boolean isSyncToCommunity) {
        this.isSyncToCommunity = isSyncToCommunity;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setScoreFeedBackProblem(String scoreFeedBackProblem) {
        this.scoreFeedBackProblem = scoreFeedBackProblem;
    }

    public void setScoreInfoList(List<GiveCommentData.ScoreInfo> scoreInfoList) {
        this.scoreInfoList = scoreInfoList;
    }

    public void setSizeInfoList(List<GiveCommentData.SizeInfo> sizeInfoList) {
        this.sizeInfoList = sizeInfoList;
    }

    public void setSizeType(Integer sizeType) {
        this.sizeType = sizeType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    /**
     * Returns the stored ShopComment itself, or null if setShoppingComment was never called.
     */
    public ShopComment getShoppingComment() {
        return shoppingComment;
    }

    public void setShoppingComment(ShopComment shoppingComment) {
        this.shoppingComment = shoppingComment;
    }
}
