package com.quanoto.modules.comment.detail.model;

import com.quanoto.modules.video.models.VideoCell;

import java.io.Serializable;
import java.util.List;

/**
 * A reply under a goods comment: a service answer, or the buyer's added comment (replyType 2),
 * with its own replies.
 */
public class GoodsCommentReply implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goodsCommentReplyId;
    private String replyContent;
    /** 2 marks the buyer's added comment. */
    private int replyType;
    /** Days after the first comment that this one was added. */
    private int afterDays;
    /** Creation time in milliseconds; 0 when unknown. */
    private long createTime;
    /** 0: not answered yet whether the reply solved it, 1: solved, 2: not solved. */
    private int solved;
    private String avatarQuanoto;
    private String nicknameQuanoto;
    private List<String> imgUrls;
    public VideoCell videoInfo;
    private List<GoodsCommentReply> replysList;

    public String getGoodsCommentReplyId() {
        return goodsCommentReplyId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public int getReplyType() {
        return replyType;
    }

    public int getAfterDays() {
        return afterDays;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getSolved() {
        return solved;
    }

    public void setSolved(int solved) {
        this.solved = solved;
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

    public List<GoodsCommentReply> getReplysList() {
        return replysList;
    }
}
