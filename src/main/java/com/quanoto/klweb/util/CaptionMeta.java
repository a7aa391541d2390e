/*
 * Serializable bean for caption data read from JSON: HTML content, a link, share type and channel
 * settings, a share text list and a display width. parse builds it through TimedJson.parseBean and
 * turns any parse failure into null after printing the stack trace. The other members are plain
 * accessors.
 */
package com.quanoto.klweb.util;

import java.io.Serializable;
import java.util.List;

import app.json.TimedJson;

public class CaptionMeta implements Serializable {
    /**
     * Kept fixed so serialized instances stay compatible as long as the field set is unchanged.
     */
    private static final long serialVersionUID = -2310450513534444064L;
    private String html;
    private String link;
    private int share_type; // 分享类型
    private String share_channel; //分享渠道
    private List<String> share_channels;
    private List<String> share_textlist;
    /**
     * Stays 0 when the parsed data does not set it.
     */
    private int displayWidth;

    /**
     * Returns null instead of throwing when the text is malformed or the parser raises any
     * exception, so callers must check the result for null.
     */
    public static CaptionMeta parse(String captionText) {
        try {
            return TimedJson.parseBean(captionText, CaptionMeta.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public String getHtml() {
        return html;
    }

    public String getLink() {
        return link;
    }

    public String getShare_channel() {
        return share_channel;
    }

    public List<String> getShare_channels() {
        return share_channels;
    }

    public List<String> getShare_textlist() {
        return share_textlist;
    }

    public int getShare_type() {
        return share_type;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setShare_channel(String share_channel) {
        this.share_channel = share_channel;
    }

    public void setShare_channels(List<String> share_channels) {
        this.share_channels = share_channels;
    }

    public void setShare_textlist(List<String> share_textlist) {
        this.share_textlist = share_textlist;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }
}
