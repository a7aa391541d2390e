/*
 * Describes one stored message with a wide set of fields: two ids, title and content, push and
 * create times, three image links, a target link, read state, push and destination types, a
 * further-jump string and an unread count. Because of @Deprecated, the compiler warns wherever the
 * class is used. The MSG_NOTICE constants name the reminder levels 0 to 3. The MSG_ACTIVITY
 * constants share the values 1 to 6 with AppMessageBoxView.
 */
package com.quanoto.spring.model.message;

import java.io.Serializable;

/**
 * 消息实体类
 */
@Deprecated
public class MessageModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized messages loadable across compiles. Changing it
	 * makes previously serialized objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2719501515199408940L;

	/**
     * 强提醒
     */
    public static final int MSG_NOTICE_STRONG = 0;
    /**
     * 弱提醒
     */
    public static final int MSG_NOTICE_WEAK = 1;
    /**
     * 不再提醒
     */
    public static final int MSG_NOTICE_NONE = 2;
    /**
     * 已读
     */
    public static final int MSG_NOTICE_READ = 3;

    /**
     * These six codes repeat the values of the same-named constants in AppMessageBoxView. If one
     * set changes and the other does not, the two classes disagree about what a code means.
     */
    public static final int MSG_ACTIVITY_ACTIVITY_SELECTION = 1;
    public static final int MSG_ACTIVITY_CUSTOMER_SERVICE = 2;
    public static final int MSG_ACTIVITY_MY_ASSETS = 3;
    public static final int MSG_ACTIVITY_INTERACTIVE_MESSAGE = 4;
    public static final int MSG_ACTIVITY_NOTICE_MESSAGE = 5;
    public static final int MSG_ACTIVITY_LOGISTICS_ASSISTANCE = 6;

    /**
     * 自增id
     */
    private long id;

    /**
     * 消息id
     */
    private String msgId;

    /**
     * 消息标题
     */
    private String title;

    /**
     * 消息到站时间
     */
    private long pushTime;

    /**
     * 消息创建时间
     */
    private long createTime;

    /**
     * 消息内容
     */
    private String content;

    /**
     * 推送消息包括的图片链接
     */
    private String iconURL;


    /**
     * 推送消息包括的图片链接
     */
    private String iconImg;

    /**
     * A third image address next to iconURL and iconImg. Each one has its own setter, and none is
     * derived from another.
     */
    private String imgURL;

    /**
     * 链接
     */
    private String url;

    /**
     * 是否读取过
     */
    private int isRead;

    /**
     * pushType and desType are plain ints. This class maps neither one to any constant, so any
     * value is accepted, and each reads 0 when unset.
     */
    private int pushType;

    private int desType;

    /**
     * 进一步跳转的消息
     */
    private String goFurtherStr;

    /**
     * 未读消息数
     */
    private int unreadMsgNum;

    public String getContent() {
        return this.content;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getDesType() {
        return this.desType;
    }

    public String getGoFurtherStr() {
        return this.goFurtherStr;
    }

    public String getIconImg() {
        return this.iconImg;
    }

    public String getIconURL() {
        return this.iconURL;
    }

    /**
     * id is a numeric long, while msgId is a String. The two are independent, and neither is
     * filled from the other.
     */
    public long getId() {
        return this.id;
    }

    public String getImgURL() {
        return this.imgURL;
    }

    /**
     * isRead is an int, not a boolean. The MSG_NOTICE values, such as MSG_NOTICE_READ = 3, are not
     * linked to it here. A new model reads 0, which is the same number as MSG_NOTICE_STRONG.
     */
    public int getIsRead() {
        return this.isRead;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public long getPushTime() {
        return this.pushTime;
    }

    public int getPushType() {
        return this.pushType;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * A stored count that nothing here recalculates from isRead or from other messages; it returns
     * whatever value was last set.
     */
    public int getUnreadMsgNum() {
        return this.unreadMsgNum;
    }

    public String getUrl() {
        return this.url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesType(int desType) {
        this.desType = desType;
    }

    public void setGoFurtherStr(String goFurtherStr) {
        this.goFurtherStr = goFurtherStr;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnreadMsgNum(int unreadMsgNum) {
        this.unreadMsgNum = unreadMsgNum;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
