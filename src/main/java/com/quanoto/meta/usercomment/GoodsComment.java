/*
 * Holds one buyer comment on goods as a Serializable CommentListItem, together with the
 * commenter's profile details, media, SKU, reply and like data. Most fields are plain values
 * behind getters and setters. Several of them, such as goodsId, skuId, commentContent,
 * commentPoint, imgUrls and goods, have two accessor sets, one with an m after get or set, and
 * both sets read and write the same field. The only derived values are the two readings of
 * createTime.
 */
package com.quanoto.meta.usercomment;

import com.quanoto.goodsdetail.model.StructuredComment;
import com.quanoto.meta.Goods;
import com.quanoto.meta.goodsdetail.SkuProperty;
import com.quanoto.modules.comment.detail.model.CommentListItem;
import com.quanoto.modules.comment.detail.model.GoodsCommentReply;
import com.quanoto.modules.video.models.VideoCell;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing it also writes every non-null field it holds, such as goods, videoInfo and
 * structuredComment, since none is transient.
 */
public class GoodsComment implements CommentListItem, Serializable {
    /**
     * Public, and also reached through two getter and setter pairs; all of them touch this one
     * field.
     */
    public String goodsCommentId;
    private String goodsId;
    private String skuId;
    private String skuPropertyValue;
    private String commentPoint;
    private String commentContent;
    private String createTime;
    private String canAppend;
    /**
     * False until setmHasReply changes it; ismHasReply is its only reader.
     */
    private boolean hasReply = false;
    public List<String> imgUrls;

    /**
     * commentFeatures is one string and allFeatures a list; nothing here derives one from the
     * other.
     */
    private String commentFeatures;
    private List<String> allFeatures;

    private Goods goods;

    /** Order the commented goods came from. */
    private String orderId;
    /** Whether the buyer has already commented on these goods. */
    private boolean hasCommented;
    /**
     * Public with getters only, so callers set the avatar and nickname directly.
     */
    public String avatarQuanoto;
    public String nicknameQuanoto;
    /** Days since the commenter registered; 0 or less hides the line. */
    private int userRegisterDay;
    /**
     * vipImageUrl, skinTypeName and stamperImageUrl have getters only, and no code in this class
     * writes them, so they stay null unless filled by deserialization or reflection.
     */
    private String vipImageUrl;
    private String skinTypeName;
    private String stamperImageUrl;
    /** Stamp put before the content ("selected", ...). */
    public String stamperName;
    /** 1 for a trial report. */
    public int trialReportStatus;
    public String verifyDesc;
    public String scmInfo;
    /** Height/weight the commenter gave, and the size bought. */
    private String sizeInfo;
    /**
     * Like sizeInfo, written by no code in this class.
     */
    private String sizeType;
    public List<SkuProperty> skuPropertyList;
    /** Number of pictures of the comment. */
    public int excellentImgCnt;
    public StructuredComment structuredComment;
    public VideoCell videoInfo;
    /** Bubble that invites the buyer to add a video. */
    private String videoGuideBubble;
    private List<GoodsCommentReply> replyList;
    /**
     * setZanCount and setZanStatus let the count and the liked flag be changed together on this
     * object.
     */
    private int zanCount;
    /** true when the current user has liked the comment. */
    private boolean zanStatus;

    public String getCommentFeatures() {
        return commentFeatures;
    }

    public List<String> getmAllFeatures() {
        return allFeatures;
    }

    /**
     * canAppend is kept as a String, and this class does not interpret it.
     */
    public String getmCanAppend() {
        return canAppend;
    }

    public String getmCommentContent() {
        return commentContent;
    }

    public String getmCommentPoint() {
        return commentPoint;
    }

    public String getmCreateTime() {
        // Returns the text before the first space, e.g. "12 34" gives "12"; a value without a
        // space comes back whole, and null gives an empty string.
        if (createTime == null) {
            return "";
        }
        String[] parts = createTime.split(" ");
        return parts[0];
    }

    public Goods getmGoods() {
        return goods;
    }

    public String getmGoodsCommentId() {
        return goodsCommentId;
    }

    public String getmGoodsId() {
        return goodsId;
    }

    public List<String> getmImgUrls() {
        return imgUrls;
    }

    public String getmSkuId() {
        return skuId;
    }

    public String getmSkuPropertyValue() {
        return skuPropertyValue;
    }

    public boolean ismHasReply() {
        return hasReply;
    }

    public void setCommentFeatures(String commentFeatures) {
        this.commentFeatures = commentFeatures;
    }

    /**
     * The only setter for allFeatures; getAllFeatures and getmAllFeatures both return what it
     * stores.
     */
    public void setmAllFeatures(List<String> mAllFeatures) {
        this.allFeatures = mAllFeatures;
    }

    public void setmCanAppend(String mCanAppend) {
        this.canAppend = mCanAppend;
    }

    public void setmCommentContent(String mCommentContent) {
        this.commentContent = mCommentContent;
    }

    public void setmCommentPoint(String mCommentPoint) {
        this.commentPoint = mCommentPoint;
    }

    public void setmCreateTime(String mCreateTime) {
        this.createTime = mCreateTime;
    }

    public void setmGoods(Goods mGoods) {
        this.goods = mGoods;
    }

    public void setmGoodsCommentId(String mGoodsCommentId) {
        this.goodsCommentId = mGoodsCommentId;
    }

    public void setmGoodsId(String mGoodsId) {
        this.goodsId = mGoodsId;
    }

    public void setmHasReply(boolean mHasReply) {
        this.hasReply = mHasReply;
    }

    public void setmImgUrls(List<String> mImgUrls) {
        this.imgUrls = mImgUrls;
    }

    public void setmSkuId(String mSkuId) {
        this.skuId = mSkuId;
    }

    public void setmSkuPropertyValue(String mSkuPropertyValue) {
        this.skuPropertyValue = mSkuPropertyValue;
    }

    public String getGoodsCommentId() {
        return goodsCommentId;
    }

    public void setGoodsCommentId(String goodsCommentId) {
        this.goodsCommentId = goodsCommentId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    /** The text to show: the plain content (a structured part is laid out by the caller). */
    public String findCommentContent() {
        return commentContent;
    }

    public String getCommentPoint() {
        return commentPoint;
    }

    public void setCommentPoint(String commentPoint) {
        this.commentPoint = commentPoint;
    }

    public List<String> getAllFeatures() {
        return allFeatures;
    }

    /** The creation time as a timestamp in milliseconds; 0 when it is not a number. */
    public long getCreateTime() {
        if (createTime == null) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 12345 " gives 12345, while a value
            // with a space inside, the form getmCreateTime cuts, gives 0.
            return Long.parseLong(createTime.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isHasCommented() {
        return hasCommented;
    }

    public void setHasCommented(boolean hasCommented) {
        this.hasCommented = hasCommented;
    }

    public String getAvatarQuanoto() {
        return avatarQuanoto;
    }

    public String getNicknameQuanoto() {
        return nicknameQuanoto;
    }

    public int getUserRegisterDay() {
        return userRegisterDay;
    }

    public String getVipImageUrl() {
        return vipImageUrl;
    }

    public String getSkinTypeName() {
        return skinTypeName;
    }

    public String getStamperImageUrl() {
        return stamperImageUrl;
    }

    public String getStamperName() {
        return stamperName;
    }

    public int getTrialReportStatus() {
        return trialReportStatus;
    }

    public String getSizeInfo() {
        return sizeInfo;
    }

    public String getSizeType() {
        return sizeType;
    }

    public List<SkuProperty> getSkuPropertyList() {
        return skuPropertyList;
    }

    public int getExcellentImgCnt() {
        return excellentImgCnt;
    }

    public VideoCell getVideoInfo() {
        return videoInfo;
    }

    public String getVideoGuideBubble() {
        return videoGuideBubble;
    }

    public List<GoodsCommentReply> getReplyList() {
        return replyList;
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

    /**
     * Always TYPE_COMMENT, a constant that comes from CommentListItem because the class declares
     * none; no field of this object affects it.
     */
    @Override
    public int getCommentType() {
        return TYPE_COMMENT;
    }
}
