/*
 * Common base for a pushed message: id, push time, title, content and a related link. The fields
 * are protected, so subclasses and classes in this package can read and write them without going
 * through the setters.
 */
package com.quanoto.spring.model.message;

import java.io.Serializable;

public class BaseMessageModel implements Serializable {

	/**
	 * 消息Id
	 */
	protected long messageId;
    /**
     * 消息推送时间
     */
	protected long pushTime;
    /**
     * 消息标题
     */
	protected String title;
    /**
     * 消息内容
     */
	protected String content;
    /**
     * 推荐链接
     */
	protected String referUrl;

    public String getContent() {
        return this.content;
    }

    public long getMessageId() {
        return this.messageId;
    }

    /**
     * pushTime is a primitive long, so a message with no time reads 0. This class does not fix its
     * unit.
     */
    public long getPushTime() {
        return this.pushTime;
    }

    public String getReferUrl() {
        return this.referUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
