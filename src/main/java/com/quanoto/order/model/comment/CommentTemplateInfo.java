/*
 * A serializable holder for a floating picture's URL and link plus an integer hours value. All
 * three are exposed through getters and setters.
 */
package com.quanoto.order.model.comment;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class CommentTemplateInfo implements Serializable {
    private static final long serialVersionUID = -3304956348849110533L;
    private String floatPicUrl;
    private String floatPicLink;
    /**
     * Stored as given with no range check, and 0 until setHours is called; the URL and link stay
     * null until set.
     */
    private int hours;

    static {
        ReportUtil.addClassCallTime(-1308522495);
    }

    public String getFloatPicUrl() {
        return floatPicUrl;
    }

    public void setFloatPicUrl(String floatPicUrl) {
        this.floatPicUrl = floatPicUrl;
    }

    public String getFloatPicLink() {
        return floatPicLink;
    }

    public void setFloatPicLink(String floatPicLink) {
        this.floatPicLink = floatPicLink;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }
}
