/*
 * Models a notice that is either text or an image, built from a JSON object by the static
 * parseJson factory. parseJson copies five JSON keys into the matching fields and uses 0 or an
 * empty string for any key that is missing. The rest of the class is plain accessors.
 */
package com.quanoto.spring.model.notice;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 公告
 */
public class NoticeItem implements Serializable {
    /**
     * 公告类型为文字
     */
    public static final int NOTICE_TYPE_TEXT = 1;
    /**
     * 公告类型为图片
     */
    public static final int NOTICE_TYPE_IMAGE = 2;
    /**
     * 公告内容
     */
    private String noticeContent;
    /**
     * 公告类型
     */
    private int noticeType;
    /**
     * 公告背景色
     */
    private String noticeBackgroundColor;
    /**
     * 公告图片链接
     */
    private String noticeImageUrl;
    /**
     * 公告点击转跳链接
     */
    private String noticeTargetUrl;

    /**
     * Maps contentType to noticeType, imageUrl to noticeImageUrl, siteUrl to noticeTargetUrl, text
     * to noticeContent and backColor to noticeBackgroundColor. It returns null when jsonObject is
     * null or when an exception is thrown while filling the item. Example:
     * {"contentType":2,"imageUrl":"a.png"} gives type 2 (NOTICE_TYPE_IMAGE), image URL a.png, and
     * empty strings for target URL, content and background color.
     */
    public static NoticeItem parseJson(JSONObject jsonObject) {
        NoticeItem noticeItem = null;
        if (jsonObject != null) {
            try {
                NoticeItem parsedItem = new NoticeItem();
                // optInt falls back to 0 when contentType is missing or cannot be read as a
                // number, so a parsed item can have type 0, which matches neither NOTICE_TYPE_TEXT
                // nor NOTICE_TYPE_IMAGE.
                int imageType = jsonObject.optInt("contentType", 0);
                parsedItem.setNoticeType(imageType);
                // The empty-string default means a missing key yields an empty string rather than
                // null, here and for the next three fields.
                String noticeImageUrl = jsonObject.optString("imageUrl", "");
                parsedItem.setNoticeImageUrl(noticeImageUrl);
                String noticeTargetUrl = jsonObject.optString("siteUrl", "");
                parsedItem.setNoticeTargetUrl(noticeTargetUrl);
                String noticeContent = jsonObject.optString("text", "");
                parsedItem.setNoticeContent(noticeContent);
                String noticeBackgroundColor = jsonObject.optString("backColor", "");
                parsedItem.setNoticeBackgroundColor(noticeBackgroundColor);
                // Assigned only after all five fields are set, so an exception leaves noticeItem
                // null instead of returning a half-filled item.
                noticeItem = parsedItem;
            } catch (Exception e) {
                // The exception is printed and swallowed; callers see only the null return.
                e.printStackTrace();
            }
        }

        return noticeItem;
    }

    public String getNoticeBackgroundColor() {
        return noticeBackgroundColor;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeImageUrl() {
        return noticeImageUrl;
    }

    public String getNoticeTargetUrl() {
        return noticeTargetUrl;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeBackgroundColor(String noticeBackgroundColor) {
        this.noticeBackgroundColor = noticeBackgroundColor;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeImageUrl(String noticeImageUrl) {
        this.noticeImageUrl = noticeImageUrl;
    }

    public void setNoticeTargetUrl(String noticeTargetUrl) {
        this.noticeTargetUrl = noticeTargetUrl;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }
}
