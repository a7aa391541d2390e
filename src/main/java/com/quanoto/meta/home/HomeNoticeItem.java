/*
 * Parses a scrolling home-page notice from JSON into a type code plus text, image address, target
 * link and background colour strings. parseJson fills every field from one JSON object, and the
 * getters return them for display.
 */
package com.quanoto.meta.home;

import org.json.JSONObject;

/**
 * 首页滚屏广播数据元
 */
public class HomeNoticeItem implements HomeItem {

    /**
     * 纯文字形式
     */
    public static final int NOTICE_TYPE_TEXT = 1;

    /**
     * 运营图片形式
     */
    public static final int NOTICE_TYPE_IMAGE = 2;

    /**
     * Holds the raw contentType number; parseJson does not check it against NOTICE_TYPE_TEXT or
     * NOTICE_TYPE_IMAGE.
     */
    private int noticeType;

    private String noticeContent;

    private String noticeImageUrl;

    private String noticeTargetUrl;

    /**
     * Colour kept as the string from the backColor key, without parsing or validation.
     */
    private String noticeBackgroundColor;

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

    public static HomeNoticeItem parseJson(JSONObject jsonObject) {
        HomeNoticeItem noticeItem = null;
        if (jsonObject != null) {
            try {
                noticeItem = new HomeNoticeItem();
                // optInt returns 0 when contentType is missing or not numeric, a value matching
                // neither notice type constant.
                int contentType = jsonObject.optInt("contentType");
                noticeItem.setNoticeType(contentType);
                // Each string field falls back to an empty string when its key is absent, so after
                // a successful parse the getters return empty strings rather than null for missing
                // keys.
                String imageUrl = jsonObject.optString("imageUrl", "");
                noticeItem.setNoticeImageUrl(imageUrl);
                String siteUrl = jsonObject.optString("siteUrl", "");
                noticeItem.setNoticeTargetUrl(siteUrl);
                String text = jsonObject.optString("text", "");
                noticeItem.setNoticeContent(text);
                String backColor = jsonObject.optString("backColor", "");
                noticeItem.setNoticeBackgroundColor(backColor);
            } catch (Exception e) {
                noticeItem = null;
                e.printStackTrace();
            }
        }
        return noticeItem;
    }
}
