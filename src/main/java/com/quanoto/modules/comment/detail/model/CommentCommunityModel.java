/*
 * Holds one community article as a row of the comment list. It is also a FollowableUser, so a
 * follow button can act on the article's author. The follow members map onto the author's openId,
 * the same nickname the article shows, and the two follow statuses. Apart from the follow
 * statuses, only the like count and like status have setters, so a like can be shown without
 * building a new model.
 */
package com.quanoto.modules.comment.detail.model;

import com.quanoto.modules.seeding.follow.FollowableUser;

import java.io.Serializable;
import java.util.List;

/**
 * A community article about the goods, shown as a block of its comment list.
 */
public class CommentCommunityModel implements CommentListItem, FollowableUser, Serializable {
    private static final long serialVersionUID = 1L;

    private String reportId;
    private String navTitle;
    private String avatarQuanoto;
    private String nicknameQuanoto;
    private String userDescription;
    private String userCenterUrl;
    private String verifyDesc;
    private String vipHomeLink;
    private String vipImageUrl;
    private String commentContent;
    /**
     * getImgUrls returns this same list, not a copy.
     */
    private List<String> imgUrls;
    private String reportDetailPageUrl;
    private int commentCount;
    /**
     * The number of likes. setZanCount lets it change in place alongside zanStatus.
     */
    private int zanCount;
    /** true when the current user has liked the article. */
    private boolean zanStatus;
    /** true when the goods has more articles than this one. */
    private boolean moreArticle;
    /** The author, for the follow button. */
    private String openId;
    private int followStatus;
    private int specialFollowStatus;

    public String getReportId() {
        return reportId;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public String getAvatarQuanoto() {
        return avatarQuanoto;
    }

    public String getNicknameQuanoto() {
        return nicknameQuanoto;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public String getUserCenterUrl() {
        return userCenterUrl;
    }

    public String getVerifyDesc() {
        return verifyDesc;
    }

    public String getVipHomeLink() {
        return vipHomeLink;
    }

    public String getVipImageUrl() {
        return vipImageUrl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getReportDetailPageUrl() {
        return reportDetailPageUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public boolean getZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(boolean zanStatus) {
        this.zanStatus = zanStatus;
    }

    public boolean isMoreArticle() {
        return moreArticle;
    }

    /**
     * Always TYPE_COMMUNITY (5), whatever the data.
     */
    @Override
    public int getCommentType() {
        return TYPE_COMMUNITY;
    }

    @Override
    public String getOpenId() {
        return openId;
    }

    /**
     * FollowableUser's nickname is the nicknameQuanoto field, so there is no second nickname to
     * keep in step.
     */
    @Override
    public String getNickName() {
        return nicknameQuanoto;
    }

    @Override
    public int getFollowStatus() {
        return followStatus;
    }

    /**
     * Called through FollowableUser. It changes only this model's copy of the author's follow
     * state.
     */
    @Override
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    @Override
    public int getSpecialFollowStatus() {
        return specialFollowStatus;
    }

    @Override
    public void setSpecialFollowStatus(int specialFollowStatus) {
        this.specialFollowStatus = specialFollowStatus;
    }
}
