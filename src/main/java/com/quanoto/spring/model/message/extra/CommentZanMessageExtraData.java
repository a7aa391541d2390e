/*
 * Holds extra fields for one kind of message: the sender's nick name and head image URL, a content
 * text, a separate comment text and a goods image URL. Adds these strings to the desType inherited
 * from MessageExtraDataBase, with plain getters and setters and no checks.
 */
package com.quanoto.spring.model.message.extra;

/**
 * 扩展字段对象
 */
public class CommentZanMessageExtraData extends MessageExtraDataBase {
    private String nickName;
    private String content;
    /**
     * Stored apart from content, so one message can carry both texts.
     */
    private String commentContent;
    private String goodsImage;
    private String headImgUrl;

    public String getCommentContent() {
		return commentContent;
	}

	public String getContent() {
        return content;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setContent(String content) {
        this.content = content;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
