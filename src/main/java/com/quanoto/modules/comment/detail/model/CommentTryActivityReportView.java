/*
 * A trial report row of the comment list, typed TYPE_TRIAL_REPORT. No field has a setter or a
 * constructor argument.
 */
package com.quanoto.modules.comment.detail.model;

import java.io.Serializable;
import java.util.List;

/**
 * A trial report shown as a block of a comment list.
 */
public class CommentTryActivityReportView implements CommentListItem, Serializable {
    private static final long serialVersionUID = 1L;

    private String avatarQuanoto;
    private String nicknameQuanoto;
    private String commentContent;
    /** Creation time in milliseconds. */
    private long createTime;
    /**
     * getImgUrls returns this same list object, so changes made through it show in the model.
     */
    private List<String> imgUrls;
    private String reportDetailPageUrl;
    private String stamperImageUrl;
    private String vipHomeLink;
    private String vipImageUrl;

    public String getAvatarQuanoto() {
        return avatarQuanoto;
    }

    public String getNicknameQuanoto() {
        return nicknameQuanoto;
    }

    public String getCommentContent() {
        return commentContent;
    }

    /**
     * The value is in milliseconds, and it is 0 when never set.
     */
    public long getCreateTime() {
        return createTime;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getReportDetailPageUrl() {
        return reportDetailPageUrl;
    }

    public String getStamperImageUrl() {
        return stamperImageUrl;
    }

    public String getVipHomeLink() {
        return vipHomeLink;
    }

    public String getVipImageUrl() {
        return vipImageUrl;
    }

    /**
     * Always TYPE_TRIAL_REPORT (4), whatever the data.
     */
    @Override
    public int getCommentType() {
        return TYPE_TRIAL_REPORT;
    }
}
