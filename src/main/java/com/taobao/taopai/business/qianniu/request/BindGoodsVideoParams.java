/*
 * Serializable payload describing a video (title, content, cover, aspect, duration, file ID)
 * together with the item and seller it is tied to, plus anchor data. AnchorInfoParam groups an
 * item ID, a main category ID and a list of Anchor entries, and each Anchor is a tag name with a
 * time. Every value, duration and time included, is kept as a string in a public field.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class BindGoodsVideoParams implements Serializable {

    public String title;
    public String content;
    public String cover;
    public String aspect;
    public String duration;
    public String fileId;

    public String itemId;
    public String sellerId;
    /**
     * Defaults to "itemBind", so any instance whose caller never assigns it carries that value.
     */
    public String rippleType = "itemBind";
    public AnchorInfoParam anchorInfo;

    static {
        ReportUtil.addClassCallTime(-219664949);
    }

    /**
     * anchorInfo参数结构
     */
    public static class AnchorInfoParam implements Serializable {
        static {
            ReportUtil.addClassCallTime(14367825);
        }

        public AnchorInfoParam(String itemId, String mainCateId, ArrayList<Anchor> anchors) {
            this.itemId = itemId;
            this.mainCateId = mainCateId;
            // Keeps the caller's list reference rather than a copy, so later changes to that list
            // show through here.
            this.anchors = anchors;
        }

        public String itemId;
        public String mainCateId;
        public ArrayList<Anchor> anchors;
    }

    public static class Anchor implements Serializable {
        static {
            ReportUtil.addClassCallTime(1376897998);
        }

        public Anchor(String tagName, String time) {
            this.tagName = tagName;
            this.time = time;
        }

        public String tagName;
        public String time;
    }
}
