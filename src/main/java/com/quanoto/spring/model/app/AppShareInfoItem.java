/*
 * Holds one share payload: link, headline image, headline, body text and a share type code. The
 * two public constants give the named type values, 0 for WeChat or Yixin and 1 for Weibo. The
 * setters apply no checks, so the type can hold other numbers and the strings can be null.
 */
package com.quanoto.spring.model.app;

import java.io.Serializable;

/**
 * 分享信息类
 */
public class AppShareInfoItem implements Serializable {

    /**
     * 分享类型
     */
    public static final int SHARE_TYPE_WECHAT_OR_YIXIN = 0;
    /**
     * Named value 1 for shareType; an item whose type is never set reads 0, the WeChat or Yixin
     * value.
     */
    public static final int SHARE_TYPE_WEIBO = 1;

    private static final long serialVersionUID = -2069050148312098920L;

    /**
     * 分享链接
     */
    private String shareLink;
    /**
     * 分享头图
     */
    private String headlinePic;
    /**
     * 分享标题
     */
    private String headline;
    /**
     * 分享内容
     */
    private String content;
    /**
     * 分享类型  0微信或易信 1微博
     */
    private int shareType;

    public String getContent() {
        return content;
    }

    public String getHeadline() {
        return headline;
    }

    public String getHeadlinePic() {
        return headlinePic;
    }

    public String getShareLink() {
        return shareLink;
    }

    /**
     * Returns the raw code; any value other than 0 or 1 passes through unchanged, so callers that
     * choose a share channel should handle it.
     */
    public int getShareType() {
        return shareType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setHeadlinePic(String headlinePic) {
        this.headlinePic = headlinePic;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
