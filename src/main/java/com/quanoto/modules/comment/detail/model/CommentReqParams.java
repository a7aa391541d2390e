/*
 * Holds the changing query state for paging through a goods' comment list. It covers the goods,
 * optional comment, report or article ids, the tag filter, the show-only flag and the page number.
 * It also records whether the last page has come. pageNo starts at 1 and isFinish at 0, so a new
 * instance asks for the first page.
 */
package com.quanoto.modules.comment.detail.model;

import java.io.Serializable;

/**
 * The query of one page of a goods' comment list.
 */
public class CommentReqParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goodsId;
    private String commentId;
    private String reportId;
    private String communityArticleId;
    /**
     * Pages are numbered from 1. Nothing here advances the number, so callers set each next page
     * with setPageNo.
     */
    private int pageNo = 1;
    private int tagType;
    private String tagName;
    private boolean isShowOnly;
    /**
     * Kept as a raw JSON string; nothing here parses it.
     */
    private String referJsonString;
    /** 0 while more pages can be asked for, 1 when the last page came. */
    private int isFinish;
    /**
     * This field is public with no accessor, unlike every other field here, so it is read and
     * written directly.
     */
    public int sortType;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getCommunityArticleId() {
        return communityArticleId;
    }

    public void setCommunityArticleId(String communityArticleId) {
        this.communityArticleId = communityArticleId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean getIsShowOnly() {
        return isShowOnly;
    }

    public void setIsShowOnly(boolean isShowOnly) {
        this.isShowOnly = isShowOnly;
    }

    public String getReferJsonString() {
        return referJsonString;
    }

    public void setReferJsonString(String referJsonString) {
        this.referJsonString = referJsonString;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
