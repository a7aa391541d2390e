/*
 * Serializable holder for a push's rich layout: a format type, an image URL, and titles and URLs
 * for a left and a right button.
 */
package com.quanoto.modules.push.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PushFormat implements Serializable {
    /**
     * A nonzero value makes PushMessageBodyContent.hasMultiButton return true.
     */
    public int formatType;
    public String imageUrl;
    public String leftButtonTitle;
    public String leftButtonUrl;
    public String rightButtonTitle;
    public String rightButtonUrl;

    static {
        ReportUtil.addClassCallTime(1748420981);
    }

    @Override
    public String toString() {
        return "PushFormat{formatType=" + this.formatType + ", imageUrl='" + this.imageUrl + "', leftButtonTitle='" + this.leftButtonTitle + "', leftButtonUrl='" + this.leftButtonUrl + "', rightButtonTitle='" + this.rightButtonTitle + "', rightButtonUrl='" + this.rightButtonUrl + "'}";
    }
}
