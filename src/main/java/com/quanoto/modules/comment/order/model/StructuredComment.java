/*
 * Serializable structured comment with public fields only: the comment text, a tip text and its
 * TagItem list. GiveCommentData holds one.
 */
package com.quanoto.modules.comment.order.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class StructuredComment implements Serializable {
    private static final long serialVersionUID = -367692911957894913L;

    public String comment;
    public String commentTip;
    public List<TagItem> tagList;

    static {
        ReportUtil.addClassCallTime(1958935936);
    }
}
