/*
 * Serializable holder of seven public, unvalidated strings: an alert's title, content and key,
 * plus label and link for a left and a right button.
 */
package com.quanoto.modules.comment.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MessageAlert implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 261995204647270638L;
    public String content;
    public String key;
    public String leftButtonContent;
    public String leftButtonLink;
    public String rightButtonContent;
    public String rightButtonLink;
    public String title;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(-1958423166);
    }
}
