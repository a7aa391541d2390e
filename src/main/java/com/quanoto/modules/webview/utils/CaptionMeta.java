/*
 * Holds caption and share settings parsed from JSON: display width, HTML, link, one share channel,
 * lists of channels and share texts, and a share type. All of them are exposed through plain
 * getters and setters.
 */
package com.quanoto.modules.webview.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.json.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class CaptionMeta implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -2310450513534444064L;
    /**
     * The int fields default to 0 when the JSON or a setter never supplies them.
     */
    private int displayWidth;
    private String html;
    private String link;
    private String share_channel;
    private List<String> share_channels;
    private List<String> share_textlist;
    private int share_type;

    static {
        ReportUtil.addClassCallTime(1037247520);
    }

    /**
     * Delegates to JsonUtils.parseObject. Any exception is printed and turned into a null return,
     * so callers must check for null instead of catching.
     */
    public static CaptionMeta parse(String jsonOriginal) {
        CaptionMeta captionMeta;
        try {
            captionMeta = JsonUtils.parseObject(jsonOriginal, CaptionMeta.class);
        } catch (Exception e) {
            e.printStackTrace();
            captionMeta = null;
        }
        return captionMeta;
    }

    public int getDisplayWidth() {
        return this.displayWidth;
    }

    public String getHtml() {
        return this.html;
    }

    public String getLink() {
        return this.link;
    }

    public String getShare_channel() {
        return this.share_channel;
    }

    public List<String> getShare_channels() {
        return this.share_channels;
    }

    public List<String> getShare_textlist() {
        return this.share_textlist;
    }

    public int getShare_type() {
        return this.share_type;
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
