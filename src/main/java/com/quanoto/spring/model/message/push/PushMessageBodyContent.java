/*
 * Serializable detail part nested in PushMessageBody: a nullable Long msgId, an int showType, an
 * extraInfo string, an image URL, a link URL and a title. The SHOW_TYPE constants name the values
 * 0 to 3 for showType. setShowType does not check against them, and an unset showType is 0, the
 * same value as SHOW_TYPE_NOTIFICATION.
 */
package com.quanoto.spring.model.message.push;

import java.io.Serializable;

/**
 * 消息推送消息内容
 */
public class PushMessageBodyContent implements Serializable {
    /**
     * Fixed serialVersionUID; serialized instances stay readable only while this value is
     * unchanged.
     */
    private static final long serialVersionUID = -7439862682418297565L;

    public static final int SHOW_TYPE_NOTIFICATION = 0;
    public static final int SHOW_TYPE_PUSH_MESSAGE = 1;
    public static final int SHOW_TYPE_MESSAGE_COUNT = 2;
    public static final int SHOW_TYPE_CUSTOM_MESSAGE = 3;


    /**
     * Boxed Long, so it can be null when unset, unlike the primitive showType.
     */
    private Long msgId;
    private int showType;
    private String extraInfo;
    private String imgUrl;
    private String url;
    private String title;

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Long getMsgId() {
        return msgId;
    }

    public int getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
