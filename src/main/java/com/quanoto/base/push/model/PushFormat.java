/*
 * Serializable display format for a push: a format type, an image URL, and a title and URL for
 * each of a left and a right button, with toString listing every field for logging.
 */
package com.quanoto.base.push.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PushFormat implements Serializable {

    /**
     * PushMessageBodyContent.hasMultiButton reads 0 as no buttons and any other value as a
     * multi-button layout.
     */
    public int formatType;
    public String imageUrl;
    public String leftButtonTitle;
    public String leftButtonUrl;
    public String rightButtonTitle;
    public String rightButtonUrl;

    static {
        ReportUtil.addClassCallTime(334999677);
    }

	@Override
    public String toString() {
        return "PushFormat{" +
                "formatType=" + formatType +
                ", imageUrl='" + imageUrl + '\'' +
                ", leftButtonTitle='" + leftButtonTitle + '\'' +
                ", leftButtonUrl='" + leftButtonUrl + '\'' +
                ", rightButtonTitle='" + rightButtonTitle + '\'' +
                ", rightButtonUrl='" + rightButtonUrl + '\'' +
                '}';
    }
}
