/*
 * Serializable body of a push message, holding an ID, a show type, a title, URLs, an attachment, a
 * bold-title flag, business info, pass-through parameters and an optional PushFormat. The fields
 * are private with plain getters and setters, except pushFormat, which is public and read directly
 * by hasMultiButton.
 */
package com.quanoto.base.push.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PushMessageBodyContent implements Serializable {
    /**
     * A fixed serialVersionUID keeps already serialized messages readable after compatible edits
     * to the class; changing it makes them fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7439862682418297565L;

    private long msgId; // 消息ID
    /**
     * setShowType stores any int without checking it against the SHOW_TYPE constants below.
     */
    private int showType; // 展示类型，取值见SHOW_TYPE_*常量
    private Attachment attachment;    //附件
    private boolean titleBold;        //是否加粗标题
    private String extraInfo; // 业务传进来的信息
    private String url;

    private String imgUrl;
    private String title;
    private String extraParams;		// 透传参数

    /**
     * The show type codes run 0 to 4, then 6 and 7; no constant here has the value 5.
     */
    public static final int SHOW_TYPE_NOTIFICATION = 0;
    public static final int SHOW_TYPE_PUSH_MESSAGE = 1;
    public static final int SHOW_TYPE_MESSAGE_COUNT = 2;
    public static final int SHOW_TYPE_CUSTOM_MESSAGE = 3;
    public static final int SHOW_TYPE_TECH_MESSAGE = 4;
    public static final int SHOW_TYPE_POP_LAYER = 6;
    public static final int SHOW_TYPE_MESSAGE_PULL = 7;

    public static final String POP_CUSTOMER = "pop_customer";
    public static final String SELF_CUSTOMER = "slef_custoemr";

    /**
     * May be null; hasMultiButton checks for that, and toString prints it through
     * PushFormat.toString, or as null.
     */
    public PushFormat pushFormat; // 格式控制

    static {
        ReportUtil.addClassCallTime(1968252278);
    }

    /**
     * True only when a format is present and its formatType is nonzero: formatType 2 gives true,
     * while formatType 0 or a null pushFormat gives false.
     */
    public boolean hasMultiButton() {
        return pushFormat != null && pushFormat.formatType != 0;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public boolean isTitleBold() {
        return titleBold;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
    }

	/**
	 * Nested attachment and pushFormat values are printed through their own toString, and null
	 * fields appear as null.
	 */
	@Override
    public String toString() {
        return "PushMessageBodyContent{" +
                "msgId=" + msgId +
                ", showType=" + showType +
                ", url='" + url + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", attachment=" + attachment +
                ", titleBold=" + titleBold +
                ", extraInfo='" + extraInfo + '\'' +
                ", extraParams='" + extraParams + '\'' +
                ", pushFormat=" + pushFormat +
                '}';
    }
}
