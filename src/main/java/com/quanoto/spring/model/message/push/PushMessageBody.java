/*
 * Serializable body of a push message. It carries display texts (title, alert, content, summary,
 * larger content, message), a count, a sound name, a notify type string, a string msgId, a long
 * timestamp and an int cut-off policy. Per-message details sit in a nested PushMessageBodyContent.
 * Every member is a plain accessor that fills in no defaults, so unset strings and the nested
 * content stay null and unset numbers stay 0.
 */
package com.quanoto.spring.model.message.push;

import java.io.Serializable;

/**
 * 消息推送消息体
 */
public class PushMessageBody implements Serializable {
    private String title;
    private String alert;
    private String content;
    private String summary;
    private String largerContent;
    private int count;
    private String sound;
    private String message;
    private String notifyType;
    /**
     * A String here, while PushMessageBodyContent keeps its own msgId as a Long; the two are
     * separate fields and nothing in this class keeps them in step.
     */
    private String msgId;
    private long timestamp;
    /**
     * No constants for this value are defined in this class, and the setter accepts any int.
     */
    private int cutOffPolicy;
    /**
     * Null until setPushMessageBodyContent is called, so code reading getPushMessageBodyContent
     * must handle null.
     */
    private PushMessageBodyContent pushMessageBodyContent;

    public String getAlert() {
        return alert;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public int getCutOffPolicy() {
        return cutOffPolicy;
    }

    public String getLargerContent() {
        return largerContent;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public PushMessageBodyContent getPushMessageBodyContent() {
        return pushMessageBodyContent;
    }

    public String getSound() {
        return sound;
    }

    public String getSummary() {
        return summary;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCutOffPolicy(int cutOffPolicy) {
        this.cutOffPolicy = cutOffPolicy;
    }

    public void setLargerContent(String largerContent) {
        this.largerContent = largerContent;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setPushMessageBodyContent(PushMessageBodyContent pushMessageBodyContent) {
        this.pushMessageBodyContent = pushMessageBodyContent;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
