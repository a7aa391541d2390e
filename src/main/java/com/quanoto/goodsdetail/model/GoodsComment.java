package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

/**
 * One comment shown in the detail page's comment block.
 */
public class GoodsComment implements Serializable {
    private static final long serialVersionUID = -3357204198150647113L;

    public String goodsCommentId;
    public String commentContent;
    public StructuredComment structuredComment;
    /** Stamp put before the content ("selected", ...). */
    public String stamperName;
    /** 1 for a trial report. */
    public int trialReportStatus;
    public String verifyDesc;
    public String avatarQuanoto;
    public String nicknameQuanoto;
    public List<String> imgUrls;
    /** Number of pictures of the comment. */
    public int excellentImgCnt;
    public VideoInfo videoInfo;
    public List<CommentSkuProperty> skuPropertyList;
    public String scmInfo;

    public String getGoodsCommentId() {
        return goodsCommentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    /**
     * The text to show: the plain content (the structured part, when there is one, is laid out
     * by the caller).
     */
    public String findCommentContent() {
        return commentContent;
    }

    public String getStamperName() {
        return stamperName;
    }

    public int getTrialReportStatus() {
        return trialReportStatus;
    }

    public String getAvatarQuanoto() {
        return avatarQuanoto;
    }

    public String getNicknameQuanoto() {
        return nicknameQuanoto;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public int getExcellentImgCnt() {
        return excellentImgCnt;
    }

    public List<CommentSkuProperty> getSkuPropertyList() {
        return skuPropertyList;
    }

    /**
     * The comment's video.
     */
    public static class VideoInfo implements Serializable {
        private static final long serialVersionUID = 4790226618371505129L;

        /** Moving cover picture of the video. */
        public String dynamicImgUrl;

        public String getDynamicImgUrl() {
            return dynamicImgUrl;
        }
    }
}
