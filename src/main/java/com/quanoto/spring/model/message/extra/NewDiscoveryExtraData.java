/*
 * Extends MessageExtraDataBase with the data for a discovery-related message: the acting user's
 * nick name and head image URL, a content and a target content text, a title with a title number,
 * and an activity id and a comment id. Every member is a plain getter or setter with no
 * validation, so callers fill only the fields they need and read back whatever was set.
 */
package com.quanoto.spring.model.message.extra;

public class NewDiscoveryExtraData extends MessageExtraDataBase {
	private String nickName;
	private String content;
	private String headImgUrl;
	private String title;
	/**
	 * Both ids are primitive longs that default to 0 when never set, so a 0 cannot be told apart
	 * from a missing id.
	 */
	private long activityId;
	private long commentId;
	/**
	 * Also defaults to 0 when never set.
	 */
	private int titleNum;
	private String targetContent;

	public long getActivityId() {
		return activityId;
	}

	public long getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public String getTargetContent() {
		return targetContent;
	}

	public String getTitle() {
		return title;
	}

	public int getTitleNum() {
		return titleNum;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setTargetContent(String targetContent) {
		this.targetContent = targetContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleNum(int titleNum) {
		this.titleNum = titleNum;
	}
}
