/*
 * Serializable structured content of a push. It holds a message id, show type, target URL, image
 * URL, a title with a bold flag, an attachment, extra info and params, and an optional PushFormat.
 * hasMultiButton derives whether the push uses a button layout from that format.
 */
package com.quanoto.modules.push.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PushMessageBodyContent implements Serializable {
    /**
     * A fixed serial version id keeps this class's serialized form compatible across builds.
     */
    private static final long serialVersionUID = -7439862682418297565L;
    private Attachment attachment;
    private String extraInfo;
    private String extraParams;
    private String imgUrl;
    private long msgId;
    /**
     * Public, unlike the other fields, and read directly by hasMultiButton; null means there is no
     * multi-button format.
     */
    public PushFormat pushFormat;
    private int showType;
    private String title;
    private boolean titleBold;
    private String url;

    static {
        ReportUtil.addClassCallTime(-1164277138);
    }

    public Attachment getAttachment() {
        return this.attachment;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getExtraParams() {
        return this.extraParams;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public int getShowType() {
        return this.showType;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Returns true only when pushFormat is set and its formatType is nonzero. For example,
     * formatType 2 gives true, while a missing format or formatType 0 gives false.
     */
    public boolean hasMultiButton() {
        PushFormat pushFormat = this.pushFormat;
        return (pushFormat == null || pushFormat.formatType == 0) ? false : true;
    }

    public boolean isTitleBold() {
        return this.titleBold;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The nested attachment and pushFormat are rendered through their own toString, or as null
        // when unset.
        return "PushMessageBodyContent{msgId=" + this.msgId + ", showType=" + this.showType + ", url='" + this.url + "', imgUrl='" + this.imgUrl + "', title='" + this.title + "', attachment=" + this.attachment + ", titleBold=" + this.titleBold + ", extraInfo='" + this.extraInfo + "', extraParams='" + this.extraParams + "', pushFormat=" + this.pushFormat + '}';
    }
}
