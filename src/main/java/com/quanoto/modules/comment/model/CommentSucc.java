/*
 * Serializable result shown after a comment is submitted. It carries top and bottom banners, alert
 * and tip fields, reward and share-profit data, a question list, and the goods still waiting for a
 * first or an appended comment. Some fields are private with accessors, and others are public. A
 * few public ones (questionList, rewardModel, isReward, topRewardText) have no accessors and are
 * read directly.
 */
package com.quanoto.modules.comment.model;

import com.quanoto.modules.comment.order.model.CommentBannerView;
import com.quanoto.order.model.comment.CommentGoodsView;
import com.quanoto.modules.comment.order.model.RewardModel;
import com.quanoto.modules.share.model.ShareProfit;

import java.io.Serializable;
import java.util.List;

public class CommentSucc implements Serializable {
    private static final long serialVersionUID = 4821399992876222031L;
    private String alertText;
    /**
     * Int flags rather than booleans; this class gives their values no meaning.
     */
    private int appStoreCommentTip;
    public String avatarQuanoto;
    private CommentBannerView bottomBanner;
    private int displayAvatarUploadTip;
    /**
     * Boolean bean naming: the getter is isAppend() and the setter is setAppend().
     */
    private boolean isAppend;
    private boolean isSyncCommunitySuccess;
    public String nicknameQuanoto;
    public List<QuestionDetailData.QuestionViewData> questionList;
    public RewardModel rewardModel;
    public ShareProfit shareProfitInfo;
    private String tipPicUrl;
    /**
     * The list getters return the stored reference, which may be null, so callers that change the
     * list change this object.
     */
    private List<CommentGoodsView> toBeAppendCommentList;
    private List<CommentGoodsView> toBeCommentList;
    private CommentBannerView topBanner;
    /**
     * Public only, with no accessor, unlike the private flags above.
     */
    public boolean isReward;
    public String topRewardText;

    public String getAlertText() {
        return this.alertText;
    }

    public int getAppStoreCommentTip() {
        return this.appStoreCommentTip;
    }

    public String getAvatarQuanoto() {
        return this.avatarQuanoto;
    }

    public CommentBannerView getBottomBanner() {
        return this.bottomBanner;
    }

    public int getDisplayAvatarUploadTip() {
        return this.displayAvatarUploadTip;
    }

    public String getNicknameQuanoto() {
        return this.nicknameQuanoto;
    }

    public ShareProfit getShareProfitInfo() {
        return this.shareProfitInfo;
    }

    public String getTipPicUrl() {
        return this.tipPicUrl;
    }

    public List<CommentGoodsView> getToBeAppendCommentList() {
        return this.toBeAppendCommentList;
    }

    public List<CommentGoodsView> getToBeCommentList() {
        return this.toBeCommentList;
    }

    public CommentBannerView getTopBanner() {
        return this.topBanner;
    }

    public boolean isAppend() {
        return this.isAppend;
    }

    /**
     * Null-safe: a missing shareProfitInfo gives false, and otherwise the result is that object's
     * shareProfit flag.
     */
    public boolean isShareCommissionSuccess() {
        return this.shareProfitInfo != null && this.shareProfitInfo.shareProfit;
    }

    public boolean isSyncCommunitySuccess() {
        return this.isSyncCommunitySuccess;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public void setAppStoreCommentTip(int appStoreCommentTip) {
        this.appStoreCommentTip = appStoreCommentTip;
    }

    public void setAppend(boolean isAppend) {
        this.isAppend = isAppend;
    }

    public void setAvatarQuanoto(String avatarQuanoto) {
        this.avatarQuanoto = avatarQuanoto;
    }

    public void setBottomBanner(CommentBannerView bottomBanner) {
        this.bottomBanner = bottomBanner;
    }

    public void setDisplayAvatarUploadTip(int displayAvatarUploadTip) {
        this.displayAvatarUploadTip = displayAvatarUploadTip;
    }

    public void setNicknameQuanoto(String nicknameQuanoto) {
        this.nicknameQuanoto = nicknameQuanoto;
    }

    public void setShareProfitInfo(ShareProfit shareProfitInfo) {
        this.shareProfitInfo = shareProfitInfo;
    }

    public void setSyncCommunitySuccess(boolean isSyncCommunitySuccess) {
        this.isSyncCommunitySuccess = isSyncCommunitySuccess;
    }

    public void setTipPicUrl(String tipPicUrl) {
        this.tipPicUrl = tipPicUrl;
    }

    public void setToBeAppendCommentList(List<CommentGoodsView> toBeAppendCommentList) {
        this.toBeAppendCommentList = toBeAppendCommentList;
    }

    public void setToBeCommentList(List<CommentGoodsView> toBeCommentList) {
        this.toBeCommentList = toBeCommentList;
    }

    public void setTopBanner(CommentBannerView topBanner) {
        this.topBanner = topBanner;
    }
}
